/*
 * Binds the nine display views of an IdCardShowActivity layout to the activity's fields, with no
 * click handlers. The constructor looks up each id in the given root view and checks its type.
 * unbind nulls the same fields and then the target, so a second call throws.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class IdCardShowActivity_ViewBinding<T extends IdCardShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IdCardShowActivity_ViewBinding(T target, View source) {
    // The target is stored before the lookups; if a lookup throws, the constructor does not
    // finish.
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, with the quoted field
    // name in the message.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_idcard_name, "field 'txtName'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_idcard_gender, "field 'txtGender'", TextView.class);
    target.txtRace = Utils.findRequiredViewAsType(source, R.id.txt_idcard_race, "field 'txtRace'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_idcard_address, "field 'txtAddress'", TextView.class);
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_idcard_number, "field 'txtNumber'", TextView.class);
    target.txtBirthdayYear = Utils.findRequiredViewAsType(source, R.id.txt_idcard_birthday_year, "field 'txtBirthdayYear'", TextView.class);
    target.txtBirthdayMonth = Utils.findRequiredViewAsType(source, R.id.txt_idcard_birthday_month, "field 'txtBirthdayMonth'", TextView.class);
    target.txtBirthdayDay = Utils.findRequiredViewAsType(source, R.id.txt_idcard_birthday_day, "field 'txtBirthdayDay'", TextView.class);
    target.idcardImg = Utils.findRequiredViewAsType(source, R.id.im_idcard_img, "field 'idcardImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtName = null;
    target.txtGender = null;
    target.txtRace = null;
    target.txtAddress = null;
    target.txtNumber = null;
    target.txtBirthdayYear = null;
    target.txtBirthdayMonth = null;
    target.txtBirthdayDay = null;
    target.idcardImg = null;

    this.target = null;
  }
}
