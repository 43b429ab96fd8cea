/*
 * Shows the error message passed in the error_msg extra, with the home button enabled.
 */
package face.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import face.base.BaseRxActivity;
import face.utils.StringUtils;

import io.dcloud.H55CF5934.R;

public class ErrorActivity extends BaseRxActivity {
    @BindView(R.id.error_msg)
    TextView errorMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        String error = intent.getStringExtra("error_msg");
        // An absent or empty extra leaves the text that the layout gives error_msg.
        if (!StringUtils.isEmpty(error)) {
            errorMsg.setText(error);
        }
    }
}
