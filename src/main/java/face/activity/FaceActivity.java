package face.activity;

import face.base.BaseVerifyActivity;

import io.dcloud.H55CF5934.R;

/**
 * Face login with the saved best face photo and id number.
 */
public class FaceActivity extends BaseVerifyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    protected void init() {
    }

    void login() {
        faceVerify();
    }
}
