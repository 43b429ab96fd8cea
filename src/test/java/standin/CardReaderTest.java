/*
 * Reads cards end to end through NfcReaderActivity, with StandInServers started for each test and
 * settings slot 1 pointing at the card server. An NFC read is an intent carrying the tag id,
 * delivered with newIntent to a screen that is already set up. A Bluetooth read goes through
 * BluetoothListActivity and its result. Answers arrive on other threads, so the tests poll with
 * waitFor, which also runs the main thread.
 */
package standin;

import static face.Screens.click;
import static face.Screens.grant;
import static face.Screens.text;
import static face.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import face.Screens;
import face.activity.BluetoothListActivity;
import face.activity.NfcReaderActivity;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

/**
 * Reading ID cards by NFC and by Bluetooth reader, against the stand-in card server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    /**
     * Hex tag id of a card the card server knows; tag() turns its 14 characters into 7 bytes.
     */
    private static final String CARD1_TAG = "04a1b2c3d4e5f6";
    /**
     * Must be a well-formed Bluetooth address, since registerBlueCard rejects any other.
     */
    private static final String CARD1_READER = "00:11:22:33:44:55";
    /**
     * One test replaces the servers, so a field lets tearDown close whichever instance is current.
     */
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        // The servers start before any screen is built, so the first read can connect.
        servers = new StandInServers(StandInServers.BACK_END_PORT, StandInServers.CARD_SERVER_PORT);
        SharedUtils.getInstance().putString("CN.COM.SENTER.SERVER_KEY1", "127.0.0.1");
        // Slot 1 gets the card server's address and port.
        SharedUtils.getInstance().putInt("CN.COM.SENTER.PORT_KEY1", StandInServers.CARD_SERVER_PORT);
        grant(Manifest.permission.NFC, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @After
    public void tearDown() throws Exception {
        // Closing frees both ports for the next test's servers.
        servers.close();
    }

    /**
     * Parses two hex digits per byte: "04a1…" gives 0x04 and then 0xa1, which casts to -95. An odd
     * last digit is dropped.
     */
    private static Intent tag(String hex) {
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // ACTION_TAG_DISCOVERED is one of the actions NFCardReader.isNFC accepts.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    private static ActivityController<NfcReaderActivity> readByNfc(String hex) throws InterruptedException {
        ActivityController<NfcReaderActivity> controller = Robolectric.buildActivity(NfcReaderActivity.class).setup();
        // newIntent delivers the tag as Android would to a screen that is already in front.
        controller.newIntent(tag(hex));
        return controller;
    }

    @Test
    public void nfcReadShowsSavesAndRegistersTheCard() throws Exception {
        NfcReaderActivity reader = readByNfc(CARD1_TAG).get();
        // The test also waits until the server's card record has its avatar, so the background
        // registration has finished before the saved id is checked.
        waitFor(() -> text(reader, R.id.tv_name).equals("张三") && servers.cards.byIdNumber("110101199005121234").avatar != null);
        assertEquals("110101199005121234", text(reader, R.id.tv_id_code));
        assertNotNull(((BitmapDrawable) ((ImageView) reader.findViewById(R.id.tv_avatar)).getDrawable()).getBitmap());
        assertEquals("110101199005121234", SharedUtils.getInstance().getIdCode());
    }

    @Test
    public void savedPhotoIsWrittenToFiles() throws Exception {
        NfcReaderActivity reader = readByNfc(CARD1_TAG).get();
        waitFor(() -> text(reader, R.id.tv_name).equals("张三") && servers.cards.byIdNumber("110101199005121234").avatar != null);
        // click idles the main thread, so the save has run before the file and toast are checked.
        click(reader, R.id.btn_save);
        assertTrue(new File(reader.getFilesDir(), "IdCard_Face.jpg").length() > 0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardIsShownWhenItsRegistrationFails() throws Exception {
        servers.close();
        // The back end moves 10 ports up while the card server stays, so the card still reads but
        // the screen's calls to the usual back-end port fail.
        servers = new StandInServers(StandInServers.BACK_END_PORT + 10, StandInServers.CARD_SERVER_PORT);
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions thrown on any thread, since registration fails off the main thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        NfcReaderActivity reader = readByNfc(CARD1_TAG).get();
        waitFor(() -> text(reader, R.id.tv_name).equals("张三"));
        // Gives the failing registration time to finish before the test checks that nothing
        // crashed.
        Thread.sleep(1000);
        assertTrue(crashes.isEmpty());
    }

    /** Every text the reader's status line shows, in order (progress texts may come last). */
    private static List<String> statusTexts(ActivityController<NfcReaderActivity> controller, String hex) {
        // Each text the status line takes is recorded, including ones a later text overwrites. The
        // listener is added before newIntent so the first text is caught.
        List<String> texts = new ArrayList<>();
        ((TextView) controller.get().findViewById(R.id.tv_loading)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                texts.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        controller.newIntent(tag(hex));
        return texts;
    }

    @Test
    public void unknownCardAndServerDownShowTheirTexts() throws Exception {
        // The server answers code "-1" for an unknown tag, which the screen shows as its
        // server-check text.
        List<String> unknown = statusTexts(Robolectric.buildActivity(NfcReaderActivity.class).setup(), "0102030405");
        waitFor(() -> unknown.contains("服务器校验失败!"));
        // With the servers closed the connection is refused, and the handler's 90000001 message
        // shows the connection-failure text.
        servers.close();
        List<String> down = statusTexts(Robolectric.buildActivity(NfcReaderActivity.class).setup(), CARD1_TAG);
        waitFor(() -> down.contains("服务器连接失败，请检查网络后重试"));
    }

    @Test
    public void withoutNfcAdapterTheScreenSaysSoAndCloses() {
        // Without NFC hardware the screen shows a dialog at setup, and its positive button
        // finishes the screen.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        NfcReaderActivity reader = Robolectric.buildActivity(NfcReaderActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本机不支持NFC功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts, so isFinishing() is true afterwards.
        Screens.idle();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void bluetoothReaderIsPickedSavedAndReadAgainOnRetry() throws Exception {
        // Mode 1 with no reader saved yet makes the screen open the device list for a result right
        // at setup.
        SharedUtils.getInstance().putInt("NFC_MODE_KEY", 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(CARD1_READER);
        // The bonded reader becomes item 0 of the list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        NfcReaderActivity reader = Robolectric.buildActivity(NfcReaderActivity.class).setup().get();
        Intent pick = shadowOf(reader).getNextStartedActivityForResult().intent;
        BluetoothListActivity list = Screens.start(BluetoothListActivity.class, pick);
        ListView devices = list.findViewById(R.id.lv_device_list);
        // Picking an item sets the list's result intent with the device's "address".
        shadowOf(devices).performItemClick(0);
        assertEquals(CARD1_READER, shadowOf(list).getResultIntent().getStringExtra("address"));
        // Hands the list's result back to the reader screen, as Android does when the list closes.
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitFor(() -> text(reader, R.id.tv_name).equals("张三"));
        assertEquals(CARD1_READER, SharedUtils.getInstance().getString("BLUETOOTH_MAC_KEY"));
        ((TextView) reader.findViewById(R.id.tv_name)).setText("");
        // The name was cleared first, so the wait proves that the retry ran a second read.
        click(reader, R.id.tv_retry);
        waitFor(() -> text(reader, R.id.tv_name).equals("张三"));
    }

    @Test
    public void deviceListShowsBondedAndFoundDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The test enables the adapter before the list is built, so the list starts with its
        // bonded devices.
        adapter.enable();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(CARD1_READER)));
        BluetoothListActivity list = Screens.start(BluetoothListActivity.class, null);
        // An ACTION_FOUND broadcast adds the found device after the bonded one.
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
        Screens.idle();
        ListView devices = list.findViewById(R.id.lv_device_list);
        // 2 is the bonded reader plus the found device, with the found one at index 1.
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("66:77:88:99:AA:BB", ((BluetoothDevice) devices.getAdapter().getItem(1)).getAddress());
        // No result is set until an item is picked.
        assertNull(shadowOf(list).getResultIntent());
    }
}
