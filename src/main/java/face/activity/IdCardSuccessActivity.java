/*
 * Shows a recognised identity card's name, number and birthday with an image, then lets the user
 * go on to ScanActivity or leave. init reads an Info object and a base64 image from intent extras,
 * disables the two step indicators, fills the labels through setBaseInfoValue and decodes the
 * image. next starts ScanActivity and closes this screen, while back only closes it.
 */
package face.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import face.base.BaseRxActivity;
import face.model.Info;
import face.utils.BitmapToBase64Util;
import face.utils.StringUtils;

import io.dcloud.H55CF5934.R;

//身份证识别结果
public class IdCardSuccessActivity extends BaseRxActivity {
    @BindView(R.id.tv_round1)
    TextView tv_round1;
    @BindView(R.id.tv_idcard1)
    TextView tv_idcard1;
    @BindView(R.id.txt_idcard_name)
    TextView txtName;
    @BindView(R.id.txt_idcard_number)
    TextView txtNumber;
    @BindView(R.id.txt_idcard_birthday_year)
    TextView txtBirthdayYear;
    @BindView(R.id.im_idcard_img)
    ImageView idcardImg;
    @BindView(R.id.btn_next)
    Button btn_next;
    protected static final String IDCARED = "idcared";
    protected static final String BITMAP = "bitmap";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_registe_success;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    protected void init() {
        // Both step labels are disabled before any extra is read, so they stay disabled even on
        // the failure path.
        tv_round1.setEnabled(false);
        tv_idcard1.setEnabled(false);
        Info info = (Info) getIntent().getSerializableExtra(IDCARED);
        Info.DataBean idCardResponse = info == null ? null : info.getData();
        String s64 = getIntent().getStringExtra(BITMAP);
        // A missing extra or data block reports failure and returns before the image is decoded.
        if (idCardResponse == null) {
            runError("识别失败", false);
            return;
        }
        setBaseInfoValue(idCardResponse);
        // If decoding gives null, the image view is left as the layout set it.
        Bitmap bitmap = BitmapToBase64Util.base64ToBitmap(s64);
        if (bitmap != null)
            idcardImg.setImageBitmap(bitmap);
    }

    private void setBaseInfoValue(Info.DataBean body) {
        txtName.setText(body.getName());
        txtNumber.setText(body.getId_card_number());

        // Unlike IdCardShowActivity, this puts the whole birthday string into the year label
        // without splitting it.
        String birthday = body.getBirthday();
        if (!StringUtils.isEmpty(birthday))
            txtBirthdayYear.setText(birthday);

    }

    @OnClick(R.id.btn_next)
    void next() {
        // Finishing after starting ScanActivity removes this screen from the back stack, so going
        // back from the scan does not return here.
        startActivity(new Intent(this, ScanActivity.class));
        finish();
    }

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }
}
