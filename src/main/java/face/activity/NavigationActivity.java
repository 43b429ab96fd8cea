/*
 * A menu screen: four buttons open the authentication, certificate, face and scan activities, and
 * a verify button returns a result to the caller. init only reads the idCardNo extra and logs it.
 */
package face.activity;

import android.content.Intent;

import butterknife.OnClick;

import face.base.BaseActivity;

import io.dcloud.H55CF5934.R;
import io.dcloud.common.adapter.util.Logger;

public class NavigationActivity extends BaseActivity {
    /**
     * Set from the intent in init and used only for the log line there; null when the extra is
     * absent.
     */
    String idCardNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return false;
    }

    @Override
    protected void init() {
        idCardNo = getIntent().getStringExtra("idCardNo");
        Logger.d("navlog", "idCardNo==" + idCardNo);
    }

    /**
     * Each menu button starts a new activity without finishing this one, so going back returns
     * here.
     */
    @OnClick(R.id.nv_authentication)
    void authenticationClick() {
        startActivity(new Intent(this, AuthenticationActivity.class));
    }

    @OnClick(R.id.nv_certificate)
    void certificateClick() {
        startActivity(new Intent(this, CertificateActivity.class));
    }

    @OnClick(R.id.nv_face)
    void nvFaceClick() {
        startActivity(new Intent(this, FaceActivity.class));
    }

    @OnClick(R.id.nv_scan)
    void nvScanClick() {
        startActivity(new Intent(this, ScanActivity.class));
    }

    /**
     * 实名认证完成，设置人脸识别返回
     */
    @OnClick(R.id.nv_verify)
    void nvVerifyClick() {
        setReult();
    }

    /**
     * Sets result code 100 with the extra face before finishing, so a caller that started this
     * screen for a result receives both.
     */
    public void setReult(){
        Intent intent=new Intent();
        intent.putExtra("face", "111");
        setResult(100,intent);
        finish();
    }

}
