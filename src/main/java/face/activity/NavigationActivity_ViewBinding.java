/*
 * Connects five views of a NavigationActivity layout to its click methods for authentication,
 * certificate, face, scan and verify. No activity fields are filled. The binding keeps each
 * clicked view in a private field, and unbind detaches and clears them before dropping the target,
 * throwing if the target was already cleared.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
  protected T target;

  private View view2131296539;

  private View view2131296540;

  private View view2131296542;

  private View view2131296541;

  private View view2131296543;

  @UiThread
  public NavigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every view is required; a missing id throws with the quoted method name in the message, so
    // all five ids must exist in the bound layout.
    view = Utils.findRequiredView(source, R.id.nv_authentication, "method 'authenticationClick'");
    view2131296539 = view;
    // The target parameter is final so these anonymous listeners can call it; butterknife
    // debounces each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nv_certificate, "method 'certificateClick'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.certificateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nv_face, "method 'nvFaceClick'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nvFaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nv_scan, "method 'nvScanClick'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nvScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nv_verify, "method 'nvVerifyClick'");
    view2131296543 = view;
    // A click on nv_verify ends in setReult, which finishes the activity with a result.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nvVerifyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each stored view loses its listener and is then forgotten; the five views are independent,
    // so their order here does not matter.
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;

    this.target = null;
  }
}
