/*
 * Lets the user pick a Bluetooth device and returns its address to the caller. The list starts
 * with bonded devices and grows with devices found by discovery. A broadcast receiver, registered
 * in onResume and unregistered in onPause, feeds the list and shows status toasts. If Bluetooth is
 * off, the system enable dialog is shown, and refusing it closes the screen.
 */
package face.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnItemClick;

import face.adapter.BluetoothDeviceAdapter;
import face.base.BaseActivity;

import io.dcloud.H55CF5934.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边设备界面。
 */
public class BluetoothListActivity extends BaseActivity {

    private static final int REQUEST_CODE_ENABLE_BLUETOOTH = 101;
    /**
     * Key under which selectDevice puts the chosen address in the result intent.
     */
    public static final String EXTRA_SELECTED_ADDRESS = "address";
    private BluetoothAdapter mBluetoothAdapter;
    private List<BluetoothDevice> mDevices = new ArrayList<>();
    protected BluetoothDeviceAdapter mAdapter;

    @BindView(R.id.lv_device_list)
    ListView lvDeviceList;

    private Toast mToast;

    @Override
    protected void init() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mAdapter = new BluetoothDeviceAdapter(mDevices);
        lvDeviceList.setAdapter(mAdapter);
    }

    private void scanDevice() {
        // Discovery starts only when it is not already running, so a repeated onResume does not
        // restart a scan in progress.
        if (mBluetoothAdapter.isEnabled()) {
            // 检查蓝牙设备
            if (!mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.startDiscovery();
            }
        } else {
            // 蓝牙设备不可用，提示用户
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    REQUEST_CODE_ENABLE_BLUETOOTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request is handled. RESULT_OK reloads the bonded list, and the scan
        // follows in onResume, which runs after this result is delivered. A refusal shows a toast
        // and closes the screen.
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                resetDeviceList();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "您已拒绝使用蓝牙", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // The receiver is registered before scanning so the discovery-started and found broadcasts
        // are caught. onPause undoes both steps.
        registerReceiver(mReceiver, intentFilter);
        resetDeviceList();
        scanDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discovery is cancelled here because the receiver that would record its results has just
        // been removed.
        unregisterReceiver(mReceiver);
        mBluetoothAdapter.cancelDiscovery();
    }

    @OnItemClick(R.id.lv_device_list)
    void selectDevice(int position) {
        // Sets RESULT_OK with the device's address and closes, returning control to the caller.
        BluetoothDevice device = mAdapter.getItem(position);
        String address = device.getAddress();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ADDRESS, address));
        finish();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are dropped before the switch, which would fail on a null
            // string.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_FOUND:
                    // 发现新设备，更新已搜索列表
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Each found device is appended to the adapter, while bond and adapter state
                    // changes reload the bonded list instead.
                    mAdapter.add(device);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    showMsg("正在搜索蓝牙设备…");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    showMsg("搜索完成  点击重新搜索");
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    resetDeviceList();
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    showMsg("正在绑定蓝牙打印机");
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("ShowToast")
    private void showMsg(String msg) {
        // One Toast is created on first use and then reused, so a new message replaces the one on
        // screen instead of queuing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    private void resetDeviceList() {
        // Replaces the adapter's contents with the currently bonded devices. If Bluetooth is off,
        // it also shows a hint to turn it on.
        mAdapter.reset(mBluetoothAdapter.getBondedDevices());
        if (!mBluetoothAdapter.isEnabled()) {
            showMsg("未连接蓝牙打印机  系统蓝牙已关闭,点击开启");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_list;
    }
}
