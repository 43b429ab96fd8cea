/*
 * Extends the base verification binding by connecting the tv_login view of a FaceActivity to its
 * login method.
 */
package face.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import face.base.BaseVerifyActivity_ViewBinding;

import io.dcloud.H55CF5934.R;

public class FaceActivity_ViewBinding<T extends FaceActivity> extends BaseVerifyActivity_ViewBinding<T> {
  private View tvLoginView;

  @UiThread
  public FaceActivity_ViewBinding(final T target, View source) {
    // The base binding sets up its own views first, and this class adds only the login click
    // listener.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    // The base unbind runs before the login view is detached.
    super.unbind();

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
