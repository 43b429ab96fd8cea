/*
 * Butter Knife binding for ScanActivity. The base binding's constructor runs first. This
 * constructor then looks up five views by id into the activity's fields and attaches debounced
 * click listeners. The back, liveness and login views call back, live and login. unbind calls the
 * base unbind, then nulls those fields and removes the listeners.
 */
package face.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import face.base.BaseVerifyActivity_ViewBinding;

import io.dcloud.H55CF5934.R;

public class ScanActivity_ViewBinding<T extends ScanActivity> extends BaseVerifyActivity_ViewBinding<T> {
  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View liveView;

  private View loginView;

  @UiThread
  public ScanActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tv_faceround2 = Utils.findRequiredViewAsType(source, R.id.tv_faceround2, "field 'tv_faceround2'", TextView.class);
    target.tv_face2 = Utils.findRequiredViewAsType(source, R.id.tv_face2, "field 'tv_face2'", TextView.class);
    target.tv_round1 = Utils.findRequiredViewAsType(source, R.id.tv_round1, "field 'tv_round1'", TextView.class);
    target.tv_idcard1 = Utils.findRequiredViewAsType(source, R.id.tv_idcard1, "field 'tv_idcard1'", TextView.class);
    target.imBestFace = Utils.findRequiredViewAsType(source, R.id.im_best_face, "field 'imBestFace'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    backView = view;
    // Debounced listeners drop a rapid second tap, so one double tap does not start two screens or
    // two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'live'");
    liveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.live();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the base unbind, so the fields can still be cleared
    // here.
    T target = this.target;
    super.unbind();

    target.tv_faceround2 = null;
    target.tv_face2 = null;
    target.tv_round1 = null;
    target.tv_idcard1 = null;
    target.imBestFace = null;

    // Removing the listeners releases the anonymous classes' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    liveView.setOnClickListener(null);
    liveView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
