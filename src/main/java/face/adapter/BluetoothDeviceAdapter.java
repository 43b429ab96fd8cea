/*
 * Adapts a caller-supplied list of Bluetooth devices to a ListView and changes that list in place.
 * add appends a device not yet listed, reset swaps in the bonded devices, and both notify the view
 * so it redraws. getView fills the platform's two-line row layout with name and address.
 */
package face.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

/**
 * Rows of Bluetooth devices: name above address. Each device is listed once.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
    /**
     * The caller's own list, not a copy, so changes made here show in the caller's list and the
     * other way round.
     */
    private final List<BluetoothDevice> mDevices;

    public BluetoothDeviceAdapter(List<BluetoothDevice> devices) {
        mDevices = devices;
    }

    public void add(BluetoothDevice device) {
        // BluetoothDevice equality compares addresses, so a device found again by a later scan is
        // not added twice; null is ignored.
        if (device != null && !mDevices.contains(device)) {
            mDevices.add(device);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with the bonded devices; found ones are added again by the next scan.
     */
    public void reset(Collection<BluetoothDevice> bonded) {
        mDevices.clear();
        // A null collection leaves the list empty.
        if (bonded != null) {
            mDevices.addAll(bonded);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one and inflates a new one otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        // getName can be null for an unnamed device; setText then shows an empty first line.
        BluetoothDevice device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
