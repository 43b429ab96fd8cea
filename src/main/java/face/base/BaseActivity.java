/*
 * Base screen for the app's activities: onCreate inflates the layout a subclass names and sets the
 * action bar's up arrow. It then binds views with ButterKnife and calls init, so subclasses can
 * use bound views inside init. One loading dialog per activity is shown and hidden through
 * showLoading and hideLoading, and onDestroy unbinds the views and dismisses it. runError and
 * runSuccess open the error or success screen with a message extra and can also finish the current
 * screen.
 */
package face.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import face.activity.ErrorActivity;
import face.activity.SuccessActivity;
import face.view.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Extra keys under which runError and runSuccess put their message; the receiving screens must
     * read the same keys.
     */
    protected static final String ERROR_MSG = "error_msg";
    protected static final String SUCCESS_MSG = "success_msg";


    private LoadingDialog mDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getShowHomeEnabled());
        }
        // Binding comes after setContentView because the views must exist, and before init because
        // init may use them.
        mUnbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // Dismissed so its window does not outlive the screen, and cleared so that a later
        // showLoading on this instance builds a new dialog.
        hideLoading();
        mDialog = null;
    }


    protected void showLoading() {
        showLoading("请稍候...");
    }

    protected void showLoading(String title) {
        // One dialog is reused, and a repeat call only changes its title; it closes after 5 s.
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, title, 5 * 1000);
        } else {
            mDialog.setTitle(title);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void runError(String msg, boolean finish) {
        Intent intent = new Intent(this, ErrorActivity.class);
        intent.putExtra(ERROR_MSG, msg);
        startActivity(intent);
        compled(finish);
    }

    protected void runSuccess(String msg, boolean finish) {
        Intent intent = new Intent(this, SuccessActivity.class);
        intent.putExtra(SUCCESS_MSG, msg);
        startActivity(intent);
        compled(finish);
    }


    /**
     * Finishes this activity only when asked, so with false the caller stays on the back stack
     * under the result screen.
     */
    private void compled(boolean finish) {
        if (finish) {
            this.finish();
        }
    }

    /**
     * Subclasses return false to hide the up arrow; onCreate reads this once.
     */
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
