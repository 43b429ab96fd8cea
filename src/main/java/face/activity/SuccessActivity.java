/*
 * Success screen that shows the "success_msg" intent extra, keeps the layout's own text when the
 * extra is missing or empty, and enables the home button.
 */
package face.activity;

import android.widget.TextView;

import butterknife.BindView;

import face.base.BaseRxActivity;
import face.utils.StringUtils;

import io.dcloud.H55CF5934.R;

public class SuccessActivity extends BaseRxActivity {

    @BindView(R.id.success_msg)
    TextView successMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    protected void init() {
        String msg = getIntent().getStringExtra("success_msg");
        // Only a non-empty message replaces the text.
        if (!StringUtils.isEmpty(msg)) {
            successMsg.setText(msg);
        }
    }
}
