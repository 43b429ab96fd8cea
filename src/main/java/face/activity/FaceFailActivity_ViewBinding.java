/*
 * Binds a FaceFailActivity's four step-label TextView fields to views found under the given root
 * view. It also wires three clickable views to the activity's back, home and starthome methods.
 * Those three views are kept so unbind can later detach their listeners. The constructor fills the
 * target's fields, and unbind clears them again along with the listeners and the target; a second
 * unbind throws IllegalStateException.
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

public class FaceFailActivity_ViewBinding<T extends FaceFailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three is held only so unbind can remove the click listener that the constructor
   * set on it.
   */
  private View imgBackView;
  private View btnBackView;
  private View tvIdcardView;

  @UiThread
  public FaceFailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when no view with this id exists under source or when it is not
    // a TextView, so the layout must contain all four labels.
    target.tv_faceround2 = Utils.findRequiredViewAsType(source, R.id.tv_faceround2, "field 'tv_faceround2'", TextView.class);
    target.tv_face2 = Utils.findRequiredViewAsType(source, R.id.tv_face2, "field 'tv_face2'", TextView.class);
    target.tv_round1 = Utils.findRequiredViewAsType(source, R.id.tv_round1, "field 'tv_round1'", TextView.class);
    target.tv_idcard1 = Utils.findRequiredViewAsType(source, R.id.tv_idcard1, "field 'tv_idcard1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    imgBackView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted to the
    // main thread, so a fast double tap calls back() once.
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
    view = Utils.findRequiredView(source, R.id.tv_idcard, "method 'starthome'");
    tvIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.starthome();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, because it is nulled at the end; this turns a
    // repeated call into an exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_faceround2 = null;
    target.tv_face2 = null;
    target.tv_round1 = null;
    target.tv_idcard1 = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // at the activity through the anonymous listeners.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvIdcardView.setOnClickListener(null);
    tvIdcardView = null;

    this.target = null;
  }
}
