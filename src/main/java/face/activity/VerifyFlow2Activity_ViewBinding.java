/*
 * Butter Knife binding for VerifyFlow2Activity, built on the base verify binding. It wires only
 * two debounced clicks, login and flowVerify. unbind calls the base unbind and then detaches both
 * listeners.
 */
package face.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import face.base.BaseVerifyActivity_ViewBinding;

import io.dcloud.H55CF5934.R;

public class VerifyFlow2Activity_ViewBinding<T extends VerifyFlow2Activity> extends BaseVerifyActivity_ViewBinding<T> {
  private View loginView;

  private View flowVerifyView;

  @UiThread
  public VerifyFlow2Activity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // Uses the same btn_flow1_verify id as the first flow, so this activity's layout must contain
    // a view with that id or binding throws.
    view = Utils.findRequiredView(source, R.id.btn_flow1_verify, "method 'flowVerify'");
    flowVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flowVerify();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    // The views are nulled after detaching so the binding keeps no view references.
    loginView.setOnClickListener(null);
    loginView = null;
    flowVerifyView.setOnClickListener(null);
    flowVerifyView = null;
  }
}
