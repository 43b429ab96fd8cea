/*
 * Wires the btn_auth view of an AuthenticationActivity to its authentication method, and removes
 * that wiring on unbind.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class AuthenticationActivity_ViewBinding<T extends AuthenticationActivity> implements Unbinder {
  protected T target;

  private View btnAuthView;

  @UiThread
  public AuthenticationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the method, if the layout lacks btn_auth. The debouncing
    // listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'authentication'");
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authentication();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    btnAuthView.setOnClickListener(null);
    btnAuthView = null;

    this.target = null;
  }
}
