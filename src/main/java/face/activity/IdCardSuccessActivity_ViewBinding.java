/*
 * Connects an IdCardSuccessActivity to its layout. Six display views go into fields, btn_next
 * becomes both a field and the trigger for next, and img_back triggers back. Each clicked view is
 * kept in a private field so unbind can detach its listener. unbind then clears the target's
 * fields and the target itself, and throws if called again.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class IdCardSuccessActivity_ViewBinding<T extends IdCardSuccessActivity> implements Unbinder {
  protected T target;

  private View view2131296307;

  private View view2131296475;

  @UiThread
  public IdCardSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_round1 = Utils.findRequiredViewAsType(source, R.id.tv_round1, "field 'tv_round1'", TextView.class);
    target.tv_idcard1 = Utils.findRequiredViewAsType(source, R.id.tv_idcard1, "field 'tv_idcard1'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_idcard_name, "field 'txtName'", TextView.class);
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_idcard_number, "field 'txtNumber'", TextView.class);
    target.txtBirthdayYear = Utils.findRequiredViewAsType(source, R.id.txt_idcard_birthday_year, "field 'txtBirthdayYear'", TextView.class);
    target.idcardImg = Utils.findRequiredViewAsType(source, R.id.im_idcard_img, "field 'idcardImg'", ImageView.class);
    // One lookup serves both the btn_next field and its next handler; castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view2131296307 = view;
    // The listener calls the target captured at construction, so it must be removed in unbind to
    // stop it reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // img_back is bound for its click only and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_round1 = null;
    target.tv_idcard1 = null;
    target.txtName = null;
    target.txtNumber = null;
    target.txtBirthdayYear = null;
    target.idcardImg = null;
    target.btn_next = null;

    // These view fields exist so the listeners can be removed here; setting them to null then
    // releases the views themselves.
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;

    this.target = null;
  }
}
