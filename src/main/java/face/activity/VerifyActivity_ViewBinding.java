/*
 * Standalone Butter Knife binding for VerifyActivity. The constructor stores the activity and
 * attaches debounced click listeners to the login, NFC-scan and OCR-scan views, which call login,
 * nfc and ocr. unbind removes the listeners and clears the target, so a binding can be unbound
 * only once.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings already cleared.
   */
  protected T target;

  private View loginView;

  private View nfcView;

  private View ocrView;

  @UiThread
  public VerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no view with this id, so each of the three ids
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_nfc, "method 'nfc'");
    nfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nfc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_ocr, "method 'ocr'");
    ocrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ocr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    loginView.setOnClickListener(null);
    loginView = null;
    nfcView.setOnClickListener(null);
    nfcView = null;
    ocrView.setOnClickListener(null);
    ocrView = null;

    // The target is cleared last, and that is the state the guard above checks on a later call.
    this.target = null;
  }
}
