/*
 * Runs each screen flow that calls the back end from end to end under Robolectric. Most tests open
 * StandInServers on the back-end and card-server ports inside try-with-resources, drive screens
 * through the Screens helpers, and check the next screen, toasts, saved preferences and
 * SharedUtils. Answers arrive asynchronously, so each step that waits on the network polls through
 * waitFor or afterClick before it asserts. Failure paths run with no server at all, or with a bare
 * HttpServer on BACK_END_PORT, which must not be open at the same time as servers().
 */
package face;

import static face.Screens.click;
import static face.Screens.grant;
import static face.Screens.next;
import static face.Screens.start;
import static face.Screens.text;
import static face.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.megvii.livenesslib.LiveVerifyActivity;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;

import face.activity.AuthenticationActivity;
import face.activity.ErrorActivity;
import face.activity.FaceActivity;
import face.activity.FaceFailActivity;
import face.activity.FaceSuccessActivity;
import face.activity.IdCardOcrActivity;
import face.activity.IdCardSuccessActivity;
import face.activity.NavigationActivity;
import face.activity.ScanActivity;
import face.activity.SuccessActivity;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.StandInServers;

/**
 * The jobs that call the back end, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class BackEndFlowsTest {
    /**
     * CARD1_ID is the number expected from the card1 images; CARD2_ID matches no photo used here,
     * so pairing it with card1_face makes the comparison fail.
     */
    private static final String CARD1_ID = "110101199005121234";
    private static final String CARD2_ID = "310101198511027654";

    /**
     * Both ports are fixed, so only one set of servers can be open at a time.
     */
    private static StandInServers servers() throws Exception {
        return new StandInServers(StandInServers.BACK_END_PORT, StandInServers.CARD_SERVER_PORT);
    }

    /**
     * Returns the same activity so a caller can pass it straight to next().
     */
    private static Activity afterClick(Activity activity, int id) throws InterruptedException {
        // Screens that earlier steps started stay on record; wait for this click's own.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, id);
        // peek leaves the started screen on record, so the following next() can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /**
     * Reached through the navigation row as a user would, so NavigationActivity's setup runs
     * first.
     */
    private static AuthenticationActivity authenticationScreen() {
        NavigationActivity navigation = start(NavigationActivity.class, null);
        click(navigation, R.id.nv_authentication);
        return next(navigation, AuthenticationActivity.class);
    }

    @Test
    public void authoriseStoresTheToken() throws Exception {
        try (StandInServers ignored = servers()) {
            AuthenticationActivity auth = authenticationScreen();
            afterClick(auth, R.id.btn_auth);
            assertEquals("授权成功", text(next(auth, SuccessActivity.class), R.id.success_msg));
            // On success the token is saved in the default preferences, and the screen closes
            // itself.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(auth).getString("token", "").isEmpty());
            assertTrue(auth.isFinishing());
        }
    }

    @Test
    public void authoriseWithBackEndDownFails() throws Exception {
        // No servers are opened, so the request cannot connect and the flow ends on ErrorActivity.
        AuthenticationActivity auth = authenticationScreen();
        afterClick(auth, R.id.btn_auth);
        assertEquals("授权失败", text(next(auth, ErrorActivity.class), R.id.error_msg));
    }

    /** Album pick (request 2), then uCrop's answer with the image as the crop. */
    private static IdCardOcrActivity pickAndCrop(String image) throws Exception {
        // Permissions are granted first, so the album button goes straight to the picker instead
        // of asking.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdCardOcrActivity ocr = start(IdCardOcrActivity.class, new Intent().putExtra("phone", "13800000000"));
        click(ocr, R.id.btn_open_album);
        ShadowActivity.IntentForResult pick = shadowOf(ocr).getNextStartedActivityForResult();
        // Request code 2 is the album pick; request code 1 is the camera.
        assertEquals(2, pick.requestCode);
        // The picked image comes back as a file URI of a path relative to the working directory.
        shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image))));
        ShadowActivity.IntentForResult crop = shadowOf(ocr).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // uCrop never runs here, so the test writes the crop itself to the output URI the screen
        // chose, then answers the way uCrop does.
        Files.copy(new File(image).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(ocr).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The screen shows the crop once the crop result arrives.
        assertNotNull(((ImageView) ocr.findViewById(R.id.iv_id_card)).getDrawable());
        return ocr;
    }

    @Test
    public void cardPhotoIsRecognised() throws Exception {
        try (StandInServers ignored = servers()) {
            IdCardOcrActivity ocr = pickAndCrop("stubs/cards/card1_front.png");
            afterClick(ocr, R.id.btn_upload);
            IdCardSuccessActivity success = next(ocr, IdCardSuccessActivity.class);
            assertEquals("张三", text(success, R.id.txt_idcard_name));
            assertEquals(CARD1_ID, text(success, R.id.txt_idcard_number));
            // The birthday comes back whole, dashes included.
            assertEquals("1990-05-12", text(success, R.id.txt_idcard_birthday_year));
            assertNotNull(((ImageView) success.findViewById(R.id.im_idcard_img)).getDrawable());
            // The recognised number is kept in SharedUtils, where the scan and login flows read
            // it.
            assertEquals(CARD1_ID, SharedUtils.getInstance().getIdCode());
        }
    }

    @Test
    public void cameraPhotoGoesToTheCrop() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public DCIM folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Started with no phone extra; taking a photo does not need one.
        IdCardOcrActivity ocr = start(IdCardOcrActivity.class, null);
        click(ocr, R.id.iv_id_card);
        ShadowActivity.IntentForResult camera = shadowOf(ocr).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a content URI, not a file URI.
        assertEquals("content", photo.getScheme());
        // The camera answers with no data, because the photo was written to EXTRA_OUTPUT; the
        // screen must crop from that same URI.
        shadowOf(ocr).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(ocr).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void uploadWithoutOrWithUnknownImageSaysSo() throws Exception {
        try (StandInServers ignored = servers()) {
            IdCardOcrActivity empty = start(IdCardOcrActivity.class, null);
            // With no image chosen the toast appears at once, before any request is made.
            click(empty, R.id.btn_upload);
            assertEquals("请选择身份证件", ShadowToast.getTextOfLatestToast());
            // A face photo is not a card: recognition fails with a toast and the screen stays
            // open.
            IdCardOcrActivity face = pickAndCrop("stubs/cards/card1_face.png");
            click(face, R.id.btn_upload);
            waitFor(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(face.isFinishing());
        }
    }

    @Test
    public void answersThatAreNotJsonAreFailures() throws Exception {
        // Binds BACK_END_PORT itself and answers every path with status 200 and the four-byte body
        // "busy"; the declared length 4 matches that body.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServers.BACK_END_PORT), 0);
        notJson.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        notJson.start();
        try {
            IdCardOcrActivity ocr = pickAndCrop("stubs/cards/card1_front.png");
            click(ocr, R.id.btn_upload);
            // A body that is not JSON counts as a failed request, not as a failed recognition.
            waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ocr.isFinishing());
            // The same answer to the face comparison leads to FaceFailActivity.
            next(scanAfterLiveness(CARD1_ID, "stubs/cards/card1_face.png"), FaceFailActivity.class);
        } finally {
            // Stopped in finally, so the port is free for the next test even when an assertion
            // fails.
            notJson.stop(0);
        }
    }

    /** The liveness screen leaves its best face photo; then the scan screen is in front again. */
    private static ScanActivity scanAfterLiveness(String idNumber, String facePhoto) throws Exception {
        // The controller is kept so the test can pause and resume the same screen.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        click(scan, R.id.tv_login);
        // Clicking opens the liveness screen, which is never run here.
        assertEquals(LiveVerifyActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // As in afterClick: wait for this scan's own screen.
        shadowOf(scan).clearNextStartedActivities();
        // Pausing and resuming stands for the return from liveness; the ID number and best photo
        // are put in place in between, so the resumed screen finds them and starts the comparison.
        controller.pause();
        SharedUtils.getInstance().saveIdCode(idNumber);
        Files.copy(new File(facePhoto).toPath(), new File(scan.getFilesDir(), "face_image_best.png").toPath());
        controller.resume();
        // Waits for the screen that the comparison result opens.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        return scan;
    }

    @Test
    public void scanComparesTheFaceWithTheCard() throws Exception {
        try (StandInServers ignored = servers()) {
            // The card1 number with the card1 face matches; the card2 number with the same face
            // does not.
            ScanActivity same = scanAfterLiveness(CARD1_ID, "stubs/cards/card1_face.png");
            next(same, FaceSuccessActivity.class);
            assertTrue(same.isFinishing());
            ScanActivity other = scanAfterLiveness(CARD2_ID, "stubs/cards/card1_face.png");
            next(other, FaceFailActivity.class);
        }
    }

    @Test
    public void scanNeedsIdNumberAndPhoto() {
        ScanActivity scan = start(ScanActivity.class, null);
        // The ID number is checked first and the photo second; both fail before any request, so no
        // server is needed.
        click(scan, R.id.btn_login);
        assertEquals("请先身份证识别", ShadowToast.getTextOfLatestToast());
        SharedUtils.getInstance().saveIdCode(CARD1_ID);
        click(scan, R.id.btn_login);
        assertEquals("请先人脸认证", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the face screen, puts the ID number and best photo in place, then clicks login and
     * waits for the result screen.
     */
    private static FaceActivity faceLogin(String idNumber) throws Exception {
        NavigationActivity navigation = start(NavigationActivity.class, null);
        click(navigation, R.id.nv_face);
        FaceActivity face = next(navigation, FaceActivity.class);
        SharedUtils.getInstance().saveIdCode(idNumber);
        Files.copy(new File("stubs/cards/card1_face.png").toPath(), new File(face.getFilesDir(), "face_image_best.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return (FaceActivity) afterClick(face, R.id.tv_login);
    }

    @Test
    public void faceLoginSucceedsForTheCardHolderOnly() throws Exception {
        try (StandInServers ignored = servers()) {
            assertEquals("登录成功", text(next(faceLogin(CARD1_ID), SuccessActivity.class), R.id.success_msg));
            // A failed login reports the similarity after the prefix, so only the start of the
            // message is checked.
            assertTrue(text(next(faceLogin(CARD2_ID), ErrorActivity.class), R.id.error_msg).startsWith("登录失败-相似度"));
        }
    }
}
