/*
 * Screen with four step markers, all disabled, and three buttons. Two buttons close the screen,
 * and one opens IdCardOcrActivity.
 */
package face.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import face.base.BaseRxActivity;

import io.dcloud.H55CF5934.R;

public class FaceFailActivity extends BaseRxActivity {
    @BindView(R.id.tv_round1)
    TextView tv_round1;
    @BindView(R.id.tv_idcard1)
    TextView tv_idcard1;
    @BindView(R.id.tv_faceround2)
    TextView tv_faceround2;
    @BindView(R.id.tv_face2)
    TextView tv_face2;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmface_fail;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }


    @Override
    protected void init() {
        // All four markers are disabled on entry, so they show in their disabled state.
        tv_round1.setEnabled(false);
        tv_idcard1.setEnabled(false);
        tv_faceround2.setEnabled(false);
        tv_face2.setEnabled(false);
    }

    @OnClick(R.id.tv_back)
    void back() {
        // back and home both only finish, returning to the activity below this one in the stack.
        finish();
    }
    @OnClick(R.id.tv_home)
    void home() {
       finish();
    }
    @OnClick(R.id.tv_starthome)
    void  starthome(){
        // Starting IdCardOcrActivity and then finishing keeps this screen out of the back stack.
        startActivity(new Intent(this,IdCardOcrActivity.class));
        finish();
    }
}
