/*
 * Butter Knife binding for VerifyFlow1Activity, built on the base verify binding, whose
 * constructor runs first. It attaches debounced click listeners to four views: NFC scan, OCR scan,
 * login and the flow-verify button. These call nfc, ocr, login and flowVerify. unbind runs the
 * base unbind first, then removes these four listeners and nulls the stored views.
 */
package face.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import face.base.BaseVerifyActivity_ViewBinding;

import io.dcloud.H55CF5934.R;

public class VerifyFlow1Activity_ViewBinding<T extends VerifyFlow1Activity> extends BaseVerifyActivity_ViewBinding<T> {
  /**
   * Each clickable view is held only so unbind can detach its listener.
   */
  private View nfcView;

  private View ocrView;

  private View loginView;

  private View flowVerifyView;

  @UiThread
  public VerifyFlow1Activity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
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
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The flow-verify action is bound to the btn_flow1_verify id.
    view = Utils.findRequiredView(source, R.id.btn_flow1_verify, "method 'flowVerify'");
    flowVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flowVerify();
      }
    });
  }

  @Override
  public void unbind() {
    // The base cleanup runs before this class's listeners are removed.
    super.unbind();

    nfcView.setOnClickListener(null);
    nfcView = null;
    ocrView.setOnClickListener(null);
    ocrView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    flowVerifyView.setOnClickListener(null);
    flowVerifyView = null;
  }
}
