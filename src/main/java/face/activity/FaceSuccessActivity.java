/*
 * Shows the success screen of the face flow with its six step labels disabled, and closes itself
 * from either the back image or the back button. The layout id and home-enabled flag are supplied
 * through overrides of BaseRxActivity.
 */
package face.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import face.base.BaseRxActivity;

import io.dcloud.H55CF5934.R;

public class FaceSuccessActivity extends BaseRxActivity {

  @BindView(R.id.tv_round1) TextView tv_round1;
  @BindView(R.id.tv_idcard1) TextView tv_idcard1;
  @BindView(R.id.tv_faceround2) TextView tv_faceround2;
  @BindView(R.id.tv_face2) TextView tv_face2;
  @BindView(R.id.tv_finish_ound3) TextView tv_finish_ound3;
  @BindView(R.id.tv_finish3) TextView tv_finish3;

  @Override protected int getLayoutId() {
    return R.layout.activity_cmface_success;
  }

  @Override
  protected boolean getShowHomeEnabled() {
    return true;
  }

  @Override
  protected void init() {
    // All six bound labels are dereferenced here, so init needs the @BindView fields already
    // filled.
    tv_round1.setEnabled(false);
    tv_idcard1.setEnabled(false);
    tv_faceround2.setEnabled(false);
    tv_face2.setEnabled(false);
    tv_finish_ound3.setEnabled(false);
    tv_finish3.setEnabled(false);
  }

  @OnClick(R.id.img_back)
   void back(){
    finish();
  }

  /**
   * Both click handlers only finish, so neither passes a result back to the screen that opened
   * this one.
   */
  @OnClick(R.id.btn_back)
  void home(){
    finish();
  }
}
