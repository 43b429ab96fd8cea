package face.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the screen's subscriptions and disposes them all with the screen.
 */
public abstract class BaseRxActivity extends BaseActivity {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }
}
