/*
 * Attaches the login, nfc and ocr methods of a MainActivity to clicks on three views; no fields of
 * the activity are set. The constructor keeps each clicked view so unbind can remove its listener,
 * and unbind throws once the target has been cleared.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View view2131296672;

  private View view2131296679;

  private View view2131296680;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_nfc, "method 'nfc'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nfc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_ocr, "method 'ocr'");
    view2131296680 = view;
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
    // Checks the field directly; once the last line sets it to null, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners ends the anonymous classes' hold on the activity.
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;

    target = null;
  }
}
