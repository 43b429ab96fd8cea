/*
 * Fills SuccessActivity's successMsg field with the success_msg TextView and clears it on unbind.
 * Construction fails when the view is missing or not a TextView, and a second unbind throws
 * IllegalStateException.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class SuccessActivity_ViewBinding<T extends SuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.successMsg = Utils.findRequiredViewAsType(source, R.id.success_msg, "field 'successMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.successMsg = null;

    // Setting target to null is what the guard above checks to catch a second unbind.
    this.target = null;
  }
}
