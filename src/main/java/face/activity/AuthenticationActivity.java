/*
 * Screen with one button that requests an authorization token from the API and stores it in
 * preferences. The request runs on the io scheduler, its result is handled on the main thread, and
 * its subscription is passed to addDisposable.
 */
package face.activity;

import android.util.Log;

import butterknife.OnClick;

import face.api.ApiService;
import face.base.BaseRxActivity;
import face.utils.PreferencesUtils;

import io.dcloud.H55CF5934.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthenticationActivity extends BaseRxActivity {
    private static final String TAG = AuthenticationActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.btn_auth)
    void authentication() {
        // hideLoading runs on both the success path and the error path, so the indicator shown
        // here is cleared either way.
        showLoading();
        // The token is stored on success. An answer without data fails.
        ApiService.getApi().getToken("1234","5678")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(response -> {
                    hideLoading();
                    if (response.getData() == null) {
                        runError("授权失败",false);
                        return;
                    }
                    // Concatenating with an empty string turns the data into its String form
                    // before it is saved under the key token.
                    PreferencesUtils.putString(this, "token", response.getData() + "");
                    Log.i(TAG, "授权成功");
                    runSuccess("授权成功",true);
                }, throwable -> {
                    hideLoading();
                    runError("授权失败",false);
                });
    }
}
