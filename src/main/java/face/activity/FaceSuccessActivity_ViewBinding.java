/*
 * Binds the six step-label TextView fields of a FaceSuccessActivity to views under the given root
 * view and wires two clickable views to its back and home methods. Only those two clickable views
 * are kept, so unbind can detach their listeners. unbind nulls every bound field, both listeners
 * and the target; calling it a second time throws IllegalStateException.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class FaceSuccessActivity_ViewBinding<T extends FaceSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear the listener set on each of these two views; the labels need no
   * such field because they get no listener.
   */
  private View imgBackView;
  private View btnBackView;

  @UiThread
  public FaceSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_faceround2 = Utils.findRequiredViewAsType(source, R.id.tv_faceround2, "field 'tv_faceround2'", TextView.class);
    target.tv_face2 = Utils.findRequiredViewAsType(source, R.id.tv_face2, "field 'tv_face2'", TextView.class);
    target.tv_round1 = Utils.findRequiredViewAsType(source, R.id.tv_round1, "field 'tv_round1'", TextView.class);
    target.tv_idcard1 = Utils.findRequiredViewAsType(source, R.id.tv_idcard1, "field 'tv_idcard1'", TextView.class);
    // The same required lookup applies to the two extra labels this screen has, so a layout
    // missing either id fails when binding.
    target.tv_finish_ound3 = Utils.findRequiredViewAsType(source, R.id.tv_finish_ound3, "field 'tv_finish_ound3'", TextView.class);
    target.tv_finish3 = Utils.findRequiredViewAsType(source, R.id.tv_finish3, "field 'tv_finish3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    imgBackView = view;
    // The debounced listener drops clicks until its re-enable is posted back to the main thread,
    // so one tap maps to one back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'home'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_faceround2 = null;
    target.tv_face2 = null;
    target.tv_round1 = null;
    target.tv_idcard1 = null;
    target.tv_finish_ound3 = null;
    target.tv_finish3 = null;

    // The listener goes before the reference, so the view keeps no path back to the activity
    // through the listener.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
