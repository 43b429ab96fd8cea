/*
 * Wires the views of an IdCardOcrActivity layout into the activity's fields and connects four
 * clickable views to its openCamera, openAlbum, back and idCardBase64Verify methods. The
 * constructor looks up each view in the given root view and casts it where a field needs it. It
 * keeps every clicked view in a private field so that unbind can later detach that view's
 * listener. unbind may run once after construction: it clears the target's fields and listeners,
 * then drops the target.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class IdCardOcrActivity_ViewBinding<T extends IdCardOcrActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  private View view2131296481;

  private View view2131296308;

  private View view2131296475;

  private View view2131296312;

  @UiThread
  public IdCardOcrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup fills the ivIdCard field and also gets the openCamera click handler; if the view
    // is missing, the lookup throws with this description in its message.
    view = Utils.findRequiredView(source, R.id.iv_id_card, "field 'ivIdCard' and method 'openCamera'");
    target.ivIdCard = Utils.castView(view, R.id.iv_id_card, "field 'ivIdCard'", ImageView.class);
    view2131296481 = view;
    // Butterknife's debouncing listener, which filters taps that repeat in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.idcrad_title, "field 'rl_title'", RelativeLayout.class);
    target.rl_idcard_next = Utils.findRequiredViewAsType(source, R.id.idcrad_next, "field 'rl_idcard_next'", RelativeLayout.class);
    target.tv_round1 = Utils.findRequiredViewAsType(source, R.id.tv_round1, "field 'tv_round1'", TextView.class);
    target.tv_idcard1 = Utils.findRequiredViewAsType(source, R.id.tv_idcard1, "field 'tv_idcard1'", TextView.class);
    // Views bound only for clicks are looked up but not stored on the target.
    view = Utils.findRequiredView(source, R.id.btn_open_album, "method 'openAlbum'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'idCardBase64Verify'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCardBase64Verify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivIdCard = null;
    target.rl_title = null;
    target.rl_idcard_next = null;
    target.tv_round1 = null;
    target.tv_idcard1 = null;

    // Removing the listener drops the anonymous class's reference to target, so the activity is no
    // longer reachable through its own views.
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;

    this.target = null;
  }
}
