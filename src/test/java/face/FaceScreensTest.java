/*
 * Checks screens and helpers that need no back end: the navigation rows and where each leads, the
 * result screens' buttons, the crash handler, the loading dialog's timeout, the device id, and the
 * card display screen built from intent extras. Screens are opened with Screens.start, followed
 * with next, and read through Robolectric shadows.
 */
package face;

import static face.Screens.click;
import static face.Screens.next;
import static face.Screens.start;
import static face.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.support.v7.app.ActionBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import face.activity.CertificateActivity;
import face.activity.ErrorActivity;
import face.activity.FaceFailActivity;
import face.activity.FaceSuccessActivity;
import face.activity.IdCardOcrActivity;
import face.activity.IdCardShowActivity;
import face.activity.IdCardSuccessActivity;
import face.activity.NavigationActivity;
import face.activity.NfcReaderActivity;
import face.activity.ScanActivity;
import face.model.HumanBodyDetectResponse;
import face.model.IdCardInfo;
import face.model.IdCardResponse;
import face.model.Info;
import face.utils.BitmapToBase64Util;
import face.utils.CrashNotes;
import face.utils.DeviceUtils;
import face.view.LoadingDialog;

import io.dcloud.H55CF5934.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FaceScreensTest {

    @Test
    public void startShowsFiveRowsAndInstallsCrashHandler() {
        NavigationActivity activity = start(NavigationActivity.class, null);
        // The rows are taken as the children of the authentication row's parent, so every child of
        // that layout counts as a row.
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.nv_authentication).getParent();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row must contain a tv_description view, or the cast or lookup fails.
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_description)).getText().toString());
        }
        assertEquals(5, texts.size());
        assertEquals("授权", texts.get(0));
        // Just starting NavigationActivity installs CrashNotes as the default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashNotes);
    }

    @Test
    public void certificateMenuOpensNfcAndOcrScreens() {
        NavigationActivity navigation = start(NavigationActivity.class, null);
        click(navigation, R.id.nv_certificate);
        CertificateActivity certificate = next(navigation, CertificateActivity.class);
        click(certificate, R.id.tv_scan_nfc);
        assertEquals(NfcReaderActivity.class.getName(), shadowOf(certificate).getNextStartedActivity().getComponent().getClassName());
        click(certificate, R.id.tv_scan_ocr);
        assertEquals(IdCardOcrActivity.class.getName(), shadowOf(certificate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyEntryReturnsResult100AndCloses() {
        NavigationActivity navigation = start(NavigationActivity.class, null);
        click(navigation, R.id.nv_verify);
        // The verify row opens no screen: it ends NavigationActivity with result code 100 and the
        // extra face set to "111".
        assertEquals(100, shadowOf(navigation).getResultCode());
        assertEquals("111", shadowOf(navigation).getResultIntent().getStringExtra("face"));
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void upButtonFollowsShowHomeEnabledAndCloses() {
        NavigationActivity navigation = start(NavigationActivity.class, null);
        // DISPLAY_HOME_AS_UP is checked as a bit: it is clear on the navigation screen and set on
        // the error screen.
        assertEquals(0, navigation.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ErrorActivity error = start(ErrorActivity.class, null);
        assertTrue((error.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item finishes the screen.
        shadowOf(error).clickMenuItem(android.R.id.home);
        assertTrue(error.isFinishing());
    }

    @Test
    public void ocrResultNextOpensScan() {
        // Gson reads the lenient JSON with unquoted keys and single quotes into Info.
        Info info = new Gson().fromJson("{status:true,data:{id_card_number:'110101199005121234',name:'张三',birthday:'1990-05-12'}}", Info.class);
        // The bitmap extra is an empty string, which the screen must accept.
        IdCardSuccessActivity success = start(IdCardSuccessActivity.class, new Intent().putExtra("idcared", info).putExtra("bitmap", ""));
        assertEquals("张三", text(success, R.id.txt_idcard_name));
        assertEquals("1990-05-12", text(success, R.id.txt_idcard_birthday_year));
        click(success, R.id.btn_next);
        next(success, ScanActivity.class);
        // Opening the scan screen closes the result screen.
        assertTrue(success.isFinishing());
    }

    @Test
    public void faceResultScreensCloseOrRestartOcr() {
        FaceSuccessActivity success = start(FaceSuccessActivity.class, null);
        click(success, R.id.btn_back);
        assertTrue(success.isFinishing());
        FaceFailActivity fail = start(FaceFailActivity.class, null);
        // From the failure screen, the card row restarts OCR and closes, and the back image just
        // closes.
        click(fail, R.id.tv_idcard);
        next(fail, IdCardOcrActivity.class);
        assertTrue(fail.isFinishing());
        FaceFailActivity failBack = start(FaceFailActivity.class, null);
        click(failBack, R.id.img_back);
        assertTrue(failBack.isFinishing());
    }

    @Test
    public void crashIsToastedWrittenToFileAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before CrashNotes.init, so CrashNotes finds this handler as the one already in place
        // and passes the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        CrashNotes.init(RuntimeEnvironment.getApplication());
        // The crash happens on a worker thread; join returns only after the uncaught handler has
        // run on that thread.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        // The toast is shown through the main looper, so the test polls for it.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("很抱歉，程序出现异常，即将退出", ShadowToast.getTextOfLatestToast());
        // Exactly one file whose name starts with "crash-" must be written; it holds the exception
        // and a brand= device field.
        File[] notes = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, notes.length);
        String note = new String(Files.readAllBytes(notes[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(note.contains("IllegalStateException: boom"));
        assertTrue(note.contains("brand="));
        assertEquals("boom", handedOn.get(0).getMessage());
    }

    @Test
    public void loadingDismissedBeforeItsTimeoutStaysWhenShownAgain() {
        // The dialog hides itself 5000 ms after being shown unless it is dismissed first.
        LoadingDialog dialog = new LoadingDialog(start(NavigationActivity.class, null), "请稍候...", 5000);
        dialog.show();
        dialog.dismiss();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        dialog.show();
        // Trace: first show at 0 s, dismiss, second show at 3 s, check at 6 s; the first timer
        // would have fired at 5 s, so the dialog is still showing only if dismiss cancelled it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deviceIdIsNotThePlaceholderMacThatEveryDeviceGives() {
        // The id must differ from this fixed value, which the test name says every device gives.
        assertFalse("020000000000".equals(DeviceUtils.getInstance().getUUID()));
    }

    /**
     * Builds the extras with one card, a plain 200×120 bitmap as base64 and a body rectangle
     * parsed from JSON; the text "null" gives a null rectangle.
     */
    private static IdCardShowActivity showCard(String birthday, String rectangle) {
        IdCardInfo card = new IdCardInfo();
        card.setName("张三");
        card.setGender("男");
        card.setBirthday(birthday);
        IdCardResponse response = new IdCardResponse();
        response.setCards(Collections.singletonList(card));
        Bitmap image = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Intent intent = new Intent().putExtra("idcared", response).putExtra("bitmap", BitmapToBase64Util.bitmapToBase64(image))
                .putExtra("rectangle", new Gson().fromJson("{humanbodies:[{humanbody_rectangle:" + rectangle + "}]}", HumanBodyDetectResponse.class));
        return start(IdCardShowActivity.class, intent);
    }

    @Test
    public void recognisedCardIsShownWithFaceCropSaved() {
        // The rectangle fits the bitmap (10 + 50 ≤ 200, 20 + 60 ≤ 120), so the face crop is
        // exactly 50×60 and is saved.
        IdCardShowActivity show = showCard("1990-05-12", "{left:10,top:20,width:50,height:60}");
        assertEquals("张三", text(show, R.id.txt_idcard_name));
        // "1990-05-12" is split at its dashes into year, month and day.
        assertEquals("1990", text(show, R.id.txt_idcard_birthday_year));
        assertEquals("05", text(show, R.id.txt_idcard_birthday_month));
        assertEquals("12", text(show, R.id.txt_idcard_birthday_day));
        Bitmap face = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.im_idcard_img)).getDrawable()).getBitmap();
        assertEquals(50, face.getWidth());
        assertEquals(60, face.getHeight());
        assertTrue(new File(show.getFilesDir(), "IdCard_Face.jpg").length() > 0);
    }

    @Test
    public void birthdayWithoutDashesFillsOnlyTheYear() {
        IdCardShowActivity show = showCard("19900512", "null");
        // Without dashes the whole string goes into the year and the month stays empty; with a
        // null rectangle no face file is written.
        assertEquals("19900512", text(show, R.id.txt_idcard_birthday_year));
        assertEquals("", text(show, R.id.txt_idcard_birthday_month));
        assertFalse(new File(show.getFilesDir(), "IdCard_Face.jpg").exists());
    }

    @Test
    public void missingCardShowsRecognitionFailure() {
        // A response with no cards goes to ErrorActivity, and so does IdCardSuccessActivity
        // started with no extras.
        IdCardShowActivity show = start(IdCardShowActivity.class, new Intent().putExtra("idcared", new IdCardResponse()));
        assertEquals("识别失败", text(next(show, ErrorActivity.class), R.id.error_msg));
        IdCardSuccessActivity success = start(IdCardSuccessActivity.class, null);
        assertEquals("识别失败", text(next(success, ErrorActivity.class), R.id.error_msg));
    }
}
