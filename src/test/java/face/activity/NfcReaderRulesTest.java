/*
 * Checks three rules of card reading. NfcReaderActivity.showNfcReadResult turns a status code into
 * the text of its status line. NfcReadMsgHandler turns reader message codes into NfcReadMessage
 * values posted on RxBus. The Bluetooth reader made by NfcReadUtils takes its server from the
 * settings slot chosen by "CN.COM.SENTER.SelIndex". Settings live in SharedUtils, so values put
 * there before a screen or reader is built decide how it behaves.
 */
package face.activity;

import static face.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Message;

import cn.com.senter.mediator.BluetoothReader;

import face.Screens;
import face.handler.NfcReadMsgHandler;
import face.utils.NfcReadUtils;
import face.utils.RxBus;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderRulesTest {

    @Test
    public void statusCodesBecomeTextsWithRetryHintOnlyForBluetooth() {
        // The permissions, NFC hardware and NFC feature let the screen open normally rather than
        // showing the no-NFC dialog seen in CardReaderTest.
        Screens.grant(Manifest.permission.NFC, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcReaderActivity nfc = Robolectric.buildActivity(NfcReaderActivity.class).setup().get();
        nfc.showNfcReadResult("-1");
        assertEquals("服务器校验失败!", text(nfc, R.id.tv_loading));
        // Codes "3" and "9" share one text, and an empty code gets the fallback text.
        nfc.showNfcReadResult("3");
        assertEquals("网络超时!", text(nfc, R.id.tv_loading));
        nfc.showNfcReadResult("9");
        assertEquals("网络超时!", text(nfc, R.id.tv_loading));
        nfc.showNfcReadResult("5");
        assertEquals("照片解码失败!", text(nfc, R.id.tv_loading));
        nfc.showNfcReadResult("");
        assertEquals("无法读取信息请重试!", text(nfc, R.id.tv_loading));

        // The second screen is built after NFC_MODE_KEY is set to 1, the mode the test treats as
        // Bluetooth reading.
        SharedUtils.getInstance().putInt("NFC_MODE_KEY", 1);
        NfcReaderActivity bluetooth = Robolectric.buildActivity(NfcReaderActivity.class).setup().get();
        bluetooth.showNfcReadResult("-2");
        // In that mode, read failure "-2" gets the retry hint on a second line, while "5" keeps
        // the same text as in NFC mode.
        assertEquals("读卡失败!\n请点击重试", text(bluetooth, R.id.tv_loading));
        bluetooth.showNfcReadResult("5");
        assertEquals("照片解码失败!", text(bluetooth, R.id.tv_loading));
    }

    @Test
    public void handlerCodesBecomeProgressTexts() {
        // The observer subscribes before any message is handled, so it records every message the
        // handler posts.
        TestObserver<NfcReadMsgHandler.NfcReadMessage> messages = RxBus.toObservable(NfcReadMsgHandler.NfcReadMessage.class).test();
        NfcReadMsgHandler handler = new NfcReadMsgHandler();
        // Of the five codes, only 20000002, 113 and 90000001 post a message. 20000002 puts its
        // object into the percentage (42 gives 42%), and 113 puts its object in front of the
        // failure text. 30000003 and the unknown 12345 post nothing.
        handler.handleMessage(Message.obtain(null, 20000002, 42));
        handler.handleMessage(Message.obtain(null, 113, "reader"));
        handler.handleMessage(Message.obtain(null, 30000003));
        handler.handleMessage(Message.obtain(null, 12345));
        handler.handleMessage(Message.obtain(null, 90000001));
        messages.assertValueCount(3);
        assertEquals("正在读卡...进度：42%", messages.values().get(0).getMsg());
        assertEquals("reader 连接失败，请重试！", messages.values().get(1).getMsg());
        assertEquals("服务器连接失败，请检查网络后重试", messages.values().get(2).getMsg());
    }

    /**
     * Stores the slot index, builds the reader through NfcReadUtils so that it reads the slot's
     * address and port, and returns the raw answer: card JSON or a status code. The address is
     * well formed, so registerBlueCard accepts it.
     */
    private static String readThroughSlot(int selIndex) {
        SharedUtils.getInstance().putInt("CN.COM.SENTER.SelIndex", selIndex);
        BluetoothReader reader = NfcReadUtils.createBluetoothReader(new NfcReadMsgHandler(), RuntimeEnvironment.getApplication());
        reader.registerBlueCard("00:11:22:33:44:55");
        return reader.readCard_Sync();
    }

    @Test
    public void serverAddressComesFromTheSelectedSlot() throws Exception {
        // try-with-resources closes both servers even when an assertion fails, which frees their
        // ports for later tests.
        try (StandInServers servers = new StandInServers(StandInServers.BACK_END_PORT, StandInServers.CARD_SERVER_PORT)) {
            SharedUtils settings = SharedUtils.getInstance();
            // Slots 1 and 3 get the local address, and only slot 3 gets the card server's port.
            settings.putString("CN.COM.SENTER.SERVER_KEY1", "127.0.0.1");
            settings.putString("CN.COM.SENTER.SERVER_KEY3", "127.0.0.1");
            settings.putInt("CN.COM.SENTER.PORT_KEY3", StandInServers.CARD_SERVER_PORT);
            // Slot 1 has no port, so the default port 10002 is used, where nothing listens.
            assertEquals("3", readThroughSlot(0));
            // Index -1 ends the same way as 0: the refused connection comes back as code "3".
            assertEquals("3", readThroughSlot(-1));
            // Index 2 reaches slot 3, whose port is the card server's, so the answer is card JSON
            // and its cardNo is compared.
            assertEquals("110101199005121234", new com.google.gson.JsonParser().parse(readThroughSlot(2))
                    .getAsJsonObject().get("cardNo").getAsString());
        }
    }
}
