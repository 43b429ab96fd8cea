/*
 * Reads an identity card either through the phone's own NFC or through a Bluetooth card reader,
 * then shows the decoded fields and photo and posts them to the register API. At startup the saved
 * mode is restored and changeNfcMode asks for permissions and creates the matching reader once.
 * NFC reads start from onNewIntent. Bluetooth reads start right after permission is granted and
 * again on retry. Both paths run a blocking reader call on an IO thread and pass the returned
 * string to showNfcReadResult on the main thread, while mIsRunning stops a new read from
 * overlapping one already running.
 */
package face.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import cn.com.senter.mediator.BluetoothReader;
import cn.com.senter.mediator.NFCardReader;
import cn.com.senter.model.IdentityCardZ;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import face.api.ApiService;
import face.base.BaseRxActivity;
import face.handler.NfcReadMsgHandler;
import face.model.IdCardInfo;
import face.utils.BitmapToBase64Util;
import face.utils.BitmapUtil;
import face.utils.NfcReadUtils;
import face.utils.RxBus;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Nfc读卡页面
 *
 */
public class NfcReaderActivity extends BaseRxActivity {

    /**
     * Mode values double as spinner positions, because init passes mNfcMode to setSelection and
     * the item-selected handler receives the position.
     */
    private static final int NFC_MODE_OWNED = 0;
    private static final int NFC_MODE_BLUETOOTH = 1;

    /**
     * Request code that ties the result of BluetoothListActivity back to onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_BLUETOOTH = 101;

    /**
     * Preference keys for the chosen reader address and the last mode, so both survive restarts.
     */
    private static final String BLUETOOTH_MAC_KEY = "BLUETOOTH_MAC_KEY";
    private static final String NFC_MODE_KEY = "NFC_MODE_KEY";
    private static final String TAG = NfcReaderActivity.class.getName();

    private NFCardReader mNFCReader;
    private BluetoothReader mBlueReader;
    private NfcReadMsgHandler mReadMsgHandler;

    private String mBluetoothMac;
    /**
     * Set when a read starts and cleared in showNfcReadResult or in a read error handler; while
     * set, new NFC intents and retries are ignored.
     */
    private boolean mIsRunning;
    /**
     * Tracks onResume/onPause so that the permission callback turns on NFC dispatch only while the
     * activity is in the foreground.
     */
    private boolean mResumed;

    @BindView(R.id.spinner_nfc_mode)
    Spinner spinnerNfcMode;
    @BindView(R.id.tv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.tv_id_code)
    TextView tvIdCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.tv_org)
    TextView tvOrg;
    @BindView(R.id.tv_dn_code)
    TextView tvDnCode;



    private int mNfcMode = NFC_MODE_OWNED;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nfc_reader;
    }

    @Override
    protected void init() {
        // Keeps the screen on so the device stays awake while the card is held against it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mReadMsgHandler = new NfcReadMsgHandler();
        // The restored mode is applied before setSelection, so the later item-selected callback
        // for the same position returns early and the explicit changeNfcMode call below does the
        // setup.
        mNfcMode = SharedUtils.getInstance().getInt(NFC_MODE_KEY, NFC_MODE_OWNED);
        spinnerNfcMode.setSelection(mNfcMode);
        changeNfcMode();

        // Progress messages from the read handler reach the status text through this subscription.
        registerShowNfcReadMsgEvent();
    }

    /**
     * 读取物理卡 IC 核心
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Tags are ignored in Bluetooth mode and while a read is already in progress.
            if (isNfcMode() && !mIsRunning) {
                if (mNFCReader.isNFC(intent)) {
                    this.readFromNfc(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // The NFC reader is created only after the permission callback, and never on a device
        // without NFC, so it may still be null here.
        if (isNfcMode() && mNFCReader != null) {
            mNFCReader.EnableSystemNFCMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        if (isNfcMode() && mNFCReader != null) {
            mNFCReader.DisableSystemNFCMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                // The picker returns the device address under "address". It is saved so
                // initBluetooth finds it next time, and changeNfcMode then goes straight to
                // reading because mBlueReader already exists.
                mBluetoothMac = data.getStringExtra("address");
                SharedUtils.getInstance().putString(BLUETOOTH_MAC_KEY, mBluetoothMac);
                changeNfcMode();
            } else {
                // When the picker is cancelled, this dialog finishes the activity after it is
                // confirmed.
                showMsg("请选择蓝牙设备，再读卡!", true);
            }
        }
    }

    private void initNfc() {
        // Without an adapter, the dialog closes the activity and mNFCReader stays null.
        if (NfcAdapter.getDefaultAdapter(getApplicationContext()) == null) {
            showMsg("本机不支持NFC功能", true);
        } else {
            mNFCReader = NfcReadUtils.createNFCReader(mReadMsgHandler, this);
        }
    }

    private void initBluetooth() {
        mBluetoothMac = SharedUtils.getInstance().getString(BLUETOOTH_MAC_KEY);
        // With no saved address, the device picker is opened. The reader is still created, so the
        // call to readFromBluetooth that follows only shows a toast until onActivityResult
        // supplies an address.
        if (TextUtils.isEmpty(mBluetoothMac)) {
            Intent intent = new Intent(NfcReaderActivity.this, BluetoothListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_BLUETOOTH);
        }
        mBlueReader = NfcReadUtils.createBluetoothReader(mReadMsgHandler, this);
    }

    /**
     * 读卡
     *
     * @param intent
     */
    synchronized void readFromNfc(Intent intent) {
        try {
            // The flag is raised before subscribing, so tags arriving during the blocking read are
            // dropped by onNewIntent.
            mIsRunning = true;
            Single.create((SingleOnSubscribe<String>) emitter -> {
                // readCardWithIntent_Sync blocks, which is why the call is made on the IO
                // scheduler.
                emitter.onSuccess(mNFCReader.readCardWithIntent_Sync(intent));
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The subscription is handed to the base activity's disposables, and the
                        // status text is updated on the main thread.
                        this.addDisposable(disposable);
                        mTvLoading.setText("开始读卡...");
                    })
                    .subscribe((ret) -> {
                        this.showNfcReadResult(ret);//展示读卡结果
                    }, (throwable -> {
                        // 报错了然后就要把标志符置为false。
                        mIsRunning = false;
                        mTvLoading.setText("读取失败");
                        Log.e(TAG, "读取NFC出现异常", throwable);
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 蓝牙
    private void readFromBluetooth() {
        // Turns off system NFC dispatch so that tags do not reach this activity while it reads
        // over Bluetooth.
        if (mNFCReader != null) {
            mNFCReader.DisableSystemNFCMessage();
        }
        if (TextUtils.isEmpty(mBluetoothMac)) {
            Toast.makeText(this, "请选择蓝牙设备，再读卡!", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Switches the Bluetooth adapter on if it is off, before registering the reader.
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        // Reading starts only if the reader registers with the stored address; otherwise only a
        // toast is shown.
        if (mBlueReader.registerBlueCard(mBluetoothMac)) {
            mIsRunning = true;
            Single.create((SingleOnSubscribe<String>) emitter -> {
                emitter.onSuccess(mBlueReader.readCard_Sync());
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        this.addDisposable(disposable);
                        mTvLoading.setText("开始读卡...");
                    }).subscribe((ret) -> {
                this.showNfcReadResult(ret);//展示读卡结果
            }, (throwable -> {
                // On failure the flag is reset here, because showNfcReadResult, which resets it on
                // success, is not reached.
                mIsRunning = false;
                mTvLoading.setText("读取失败");
                Log.e(TAG, "读取蓝牙出现异常", throwable);
            }));
        } else {
            Toast.makeText(this, "请确认蓝牙设备已经连接，再读卡!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message is also written to the status text. With isFinish set, confirming the dialog
     * closes the activity.
     */
    private void showMsg(String msg, boolean isFinish) {
        mTvLoading.setText(msg);
        new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定",
                        (dialog, which) -> {
                            if (isFinish) {
                                finish();
                            }
                        }).show();
    }

    /**
     * Maps a short error code returned by the reader to a status message. For example, "3" in
     * Bluetooth mode gives the timeout text plus a newline and the retry hint. "5" sets its own
     * text without the hint, and unknown codes leave the text unchanged.
     */
    private void readCardFailed(String code){
        String msg;
        switch (code) {
            case "-1":
                msg = "服务器校验失败!";
                break;
            case "1":
            case "2":
            case "4":
            case "-2":
                msg = "读卡失败!";
                break;
            case "3":
                msg = "网络超时!";
                break;
            case "5":
                mTvLoading.setText("照片解码失败!");
                return;
            default:
                return;
        }
        // The retry hint is added only in Bluetooth mode, where the retry button starts a new
        // read; in NFC mode, presenting the card again is enough.
        if (!this.isNfcMode()) {
            msg += "\n";
            msg += "请点击重试";
        }
        mTvLoading.setText(msg);
    }

    // 显示读卡结果
    final void showNfcReadResult(String ret) {
        // The flag is cleared before any check, so a failed or empty result still lets the next
        // read through.
        mIsRunning = false;
        if (TextUtils.isEmpty(ret)) {
            mTvLoading.setText("无法读取信息请重试!");
            return;
        }
        // Results of at most two characters, such as "-1", are treated as error codes, and
        // anything longer is parsed as card JSON.
        if (ret.length() <= 2) {
            readCardFailed(ret);
            return;
        }
        IdentityCardZ idZ = null;
        try {
            // If parsing fails, the info panel is hidden and nothing is uploaded.
            idZ = new Gson().fromJson(ret, IdentityCardZ.class);
        } catch (Exception e) {
            Log.e(TAG, "NFC解析身份证失败", e);
            llInfo.setVisibility(View.GONE);
            return;
        }
        llInfo.setVisibility(View.VISIBLE);
        tvName.setText(idZ.name);
        tvGender.setText(idZ.sex);
        tvNation.setText(idZ.ethnicity);
        tvBirthday.setText(idZ.birth);
        tvIdCode.setText(idZ.cardNo);
        tvAddress.setText(idZ.address);
        tvPeriod.setText(idZ.period);
        tvOrg.setText(idZ.authority);
        ivAvatar.setImageBitmap(idZ.avatar);
        mTvLoading.setText("读取成功");
        // Upload happens only after the fields have been shown successfully.
        uploadUserInfo(idZ);
    }

    private void uploadUserInfo(IdentityCardZ idZ) {
        try {
            // The card number is stored locally before the request is built.
            SharedUtils.getInstance().saveIdCode(idZ.cardNo);
            IdCardInfo infoModel = new IdCardInfo();
            infoModel.setName(idZ.name);
            infoModel.setGender(idZ.sex);

            infoModel.setId_card_number(idZ.cardNo);
            infoModel.setBirthday(idZ.birth);
            infoModel.setRace(idZ.ethnicity);
            infoModel.setAddress(idZ.address);
            // Fixed type 1 and side "front" are sent with every card.
            infoModel.setType(1);
            infoModel.setSide("front");
            infoModel.setIssued_by(idZ.authority);
            infoModel.setValid_date(idZ.period);
            // The photo is sent as a Base64 string.
            infoModel.setAvatar(BitmapToBase64Util.bitmapToBase64(idZ.avatar));
            // The response is ignored and errors are only printed; there is no main-thread switch
            // because nothing here touches the UI.
            ApiService.getApi().register(infoModel)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        addDisposable(disposable);

                    })
                    .subscribe(response -> {
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerShowNfcReadMsgEvent() {
        // Messages posted on RxBus as NfcReadMessage are shown in the status text on the main
        // thread.
        RxBus.toObservable(NfcReadMsgHandler.NfcReadMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    this.addDisposable(disposable);
                }).subscribe((message) -> {
            this.mTvLoading.setText(message.getMsg());
        });
    }

    @OnClick(R.id.tv_retry)
    void retry() {
        // Retry works only in Bluetooth mode with no read running. Calling changeNfcMode again
        // requests permission again and then calls readFromBluetooth.
        if (!mIsRunning && !this.isNfcMode()) {
            changeNfcMode();
        }
    }

    @OnClick(R.id.btn_save)
    void savePhoto() {
        // Saved under a fixed name in the app's internal files directory, so each save replaces
        // the previous one.
        File file = new File(getFilesDir().getAbsolutePath(), "IdCard_Face.jpg");
        // The view is measured with unspecified specs and laid out at that size before its drawing
        // cache is built, and that cache bitmap is what gets written.
        ivAvatar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ivAvatar.layout(0, 0, ivAvatar.getMeasuredWidth(), ivAvatar.getMeasuredHeight());
        ivAvatar.buildDrawingCache();
        // A successful save closes the activity; a failed one leaves it open behind a dialog.
        if (BitmapUtil.saveFile(file, ivAvatar.getDrawingCache())) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            finish();
        } else {
            showMsg("保存失败", false);
        }
    }

    @OnItemSelected(R.id.spinner_nfc_mode)
    void changeNfcMode(int model) {
        // Selecting the current position again, including the one set in init, does not restart
        // setup.
        if (mNfcMode == model) {
            return;
        }
        mNfcMode = model;
        // The new mode is persisted, so init restores it next time.
        SharedUtils.getInstance().putInt(NFC_MODE_KEY, mNfcMode);
        changeNfcMode();
    }

    void changeNfcMode() {
        // Hides the previous card's details whenever the mode is set up again.
        llInfo.setVisibility(View.GONE);
        if (this.isNfcMode()) {
            new RxPermissions(this)
                    .request(Manifest.permission.NFC)
                    .doOnSubscribe(disposable -> {
                        this.addDisposable(disposable);
                    })
                    .subscribe((granted) -> {
                        if (granted) {
                            // The NFC reader is created only on the first grant and reused
                            // afterwards.
                            if (mNFCReader == null) {
                                this.initNfc();
                            }
                            // When not resumed, onResume enables dispatch instead.
                            if (mResumed) {
                                mNFCReader.EnableSystemNFCMessage();
                            }
                            mTvLoading.setText("请贴身份证");
                        } else {
                            showMsg("您已拒绝使用NFC", true);
                        }
                    }, (e) -> {
                        Log.e(TAG, "请求NFC权限失败", e);
                    });
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                    .doOnSubscribe(disposable -> {
                        this.addDisposable(disposable);
                    })
                    .subscribe((granted) -> {
                        if (granted) {
                            // The Bluetooth reader is created once; each later call goes straight
                            // to a new read.
                            if (mBlueReader == null) {
                                this.initBluetooth();
                            }
                            mTvLoading.setText("请将身份证放到读卡器上");
                            this.readFromBluetooth();
                        } else {
                            showMsg("您已拒绝使用蓝牙", true);
                        }
                    }, (e) -> {
                        Log.e(TAG, "请求蓝牙权限失败", e);
                    });
        }
    }

    private boolean isNfcMode() {
        // NFC mode is spinner position 0.
        return mNfcMode == NFC_MODE_OWNED;
    }
}
