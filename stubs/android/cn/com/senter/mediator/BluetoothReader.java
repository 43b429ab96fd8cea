package cn.com.senter.mediator;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the vendor's Bluetooth ID-card reader (see README): the card server answers with the
 * card lying on the reader of the registered address.
 */
public class BluetoothReader extends CardServerReader {
    private String mAddress;

    public BluetoothReader(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * False for an address that is not a Bluetooth address.
     */
    public boolean registerBlueCard(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        mAddress = address;
        return true;
    }

    public String readCard_Sync() {
        return exchange("BT " + mAddress);
    }
}
