/*
 * Fills BaseVerifyActivity's imBestFace field with the im_best_face ImageView and clears it on
 * unbind. Construction fails when the view is missing or not an ImageView, and a second unbind
 * throws IllegalStateException.
 */
package face.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class BaseVerifyActivity_ViewBinding<T extends BaseVerifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseVerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imBestFace = Utils.findRequiredViewAsType(source, R.id.im_best_face, "field 'imBestFace'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imBestFace = null;

    // Setting target to null is what the guard above checks to catch a second unbind.
    this.target = null;
  }
}
