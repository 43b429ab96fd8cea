/*
 * Binds BluetoothListActivity's device list into its lvDeviceList field and forwards taps on a row
 * to selectDevice with that row's position. unbind clears the field and the listener; it may run
 * once, and a second call throws IllegalStateException.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class BluetoothListActivity_ViewBinding<T extends BluetoothListActivity> implements Unbinder {
  protected T target;

  private View lvDeviceListView;

  @UiThread
  public BluetoothListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at construction when the layout has no lv_device_list; the text names what needed it
    // for the error message.
    view = Utils.findRequiredView(source, R.id.lv_device_list, "field 'lvDeviceList' and method 'selectDevice'");
    target.lvDeviceList = Utils.castView(view, R.id.lv_device_list, "field 'lvDeviceList'", ListView.class);
    // Kept so unbind can remove the click listener.
    lvDeviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the tapped position is passed on; the row view and id are ignored.
        target.selectDevice(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lvDeviceList = null;

    ((AdapterView<?>) lvDeviceListView).setOnItemClickListener(null);
    lvDeviceListView = null;

    this.target = null;
  }
}
