/*
 * Connects two views of a CertificateActivity to its methods: tv_scan_nfc calls nfc and
 * tv_scan_ocr calls ocr. The constructor looks both views up and attaches click listeners, and
 * unbind detaches them and drops every reference.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class CertificateActivity_ViewBinding<T extends CertificateActivity> implements Unbinder {
  protected T target;

  private View tvScanNfcView;

  private View tvScanOcrView;

  @UiThread
  public CertificateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent. The debouncing listener ignores clicks that
    // arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.tv_scan_nfc, "method 'nfc'");
    tvScanNfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nfc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_ocr, "method 'ocr'");
    tvScanOcrView = view;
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
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    tvScanNfcView.setOnClickListener(null);
    tvScanNfcView = null;
    tvScanOcrView.setOnClickListener(null);
    tvScanOcrView = null;

    this.target = null;
  }
}
