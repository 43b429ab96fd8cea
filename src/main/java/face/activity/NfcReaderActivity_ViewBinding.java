/*
 * Binds NfcReaderActivity's views into its fields and wires three actions: choosing a spinner item
 * calls changeNfcMode with its position, and taps on tv_retry and btn_save call retry and
 * savePhoto. Every view must exist in the layout with the expected type, or the constructor
 * throws. unbind clears the fields and removes the listeners from the three kept views; a second
 * unbind throws IllegalStateException.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class NfcReaderActivity_ViewBinding<T extends NfcReaderActivity> implements Unbinder {
  protected T target;

  private View spinnerNfcModeView;

  private View tvRetryView;

  private View btnSaveView;

  @UiThread
  public NfcReaderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The text names the field and method that need this view, for the error when it is missing.
    view = Utils.findRequiredView(source, R.id.spinner_nfc_mode, "field 'spinnerNfcMode' and method 'changeNfcMode'");
    target.spinnerNfcMode = Utils.castView(view, R.id.spinner_nfc_mode, "field 'spinnerNfcMode'", Spinner.class);
    spinnerNfcModeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the chosen position reaches changeNfcMode.
        target.changeNfcMode(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Each findRequiredViewAsType call throws when the id is missing or the view has another type,
    // so a layout change that drops one of these ids fails at binding.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'ivAvatar'", ImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    // The text fields for the card's details; unbind nulls each of them.
    target.tvIdCode = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'tvIdCode'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDnCode = Utils.findRequiredViewAsType(source, R.id.tv_dn_code, "field 'tvDnCode'", TextView.class);
    // The retry view goes into no field of the activity; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    tvRetryView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'savePhoto'");
    btnSaveView = view;
    // Debounced in the same way, so a double tap calls savePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.spinnerNfcMode = null;
    target.ivAvatar = null;
    target.llInfo = null;
    target.mTvLoading = null;
    target.tvIdCode = null;
    target.tvName = null;
    target.tvGender = null;
    target.tvNation = null;
    target.tvBirthday = null;
    target.tvAddress = null;
    target.tvPeriod = null;
    target.tvOrg = null;
    target.tvDnCode = null;

    ((AdapterView<?>) spinnerNfcModeView).setOnItemSelectedListener(null);
    spinnerNfcModeView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    // Marks the binding cleared for the guard above.
    this.target = null;
  }
}
