/*
 * Tests the liveness parts that need no back end. One test walks from the scan screen to
 * LiveVerifyActivity as far as its failure dialog. The others check the result message for each
 * detector failure type, the step order and failure counter in DetectionUtils, and the
 * accelerometer threshold in AccelerometerListener.
 */
package com.megvii.livenesslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.util.AccelerometerListener;
import com.megvii.livenesslib.util.DetectionUtils;

import face.Screens;
import face.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    @Test
    public void licenceRefusalClosesTheScreen() throws Exception {
        // ShadowCamera gets a front-facing camera at index 0, so the screen finds a front camera
        // to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions on any thread are collected instead of ending the run; the last assertion
        // requires that there were none.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        ScanActivity scan = Screens.start(ScanActivity.class, null);
        Screens.click(scan, io.dcloud.H55CF5934.R.id.tv_login);
        LiveVerifyActivity live = Screens.next(scan, LiveVerifyActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(live).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Every requested permission is answered as granted and fed to onRequestPermissionsResult
        // directly, because Robolectric does not deliver the answer by itself.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The dialog appears asynchronously, so waitFor polls until one exists.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title must be the detector-initialisation failure text.
        assertEquals("检测器初始化失败", shadowOf(dialog).getTitle().toString());
        // The negative button must finish the screen rather than only close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's posted work run before isFinishing is checked.
        Screens.idle();
        assertTrue(live.isFinishing());
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void failureTypesGiveTheirMessages() {
        // The two arrays are parallel: types[i] must produce expected[i].
        String[] expected = {"检测超时失败", "动作错误", "活体检测连续性检测失败", "检测失败"};
        Detector.DetectionFailedType[] types = {Detector.DetectionFailedType.TIMEOUT, Detector.DetectionFailedType.ACTIONBLEND,
                Detector.DetectionFailedType.NOTVIDEO, Detector.DetectionFailedType.UNKNOWN};
        for (int i = 0; i < types.length; i++) {
            // A fresh activity for each type, because each failure finishes the one it happens on.
            LiveVerifyActivity live = Robolectric.buildActivity(LiveVerifyActivity.class).setup().get();
            live.onDetectionFailed(types[i]);
            // A failure ends with RESULT_OK and the message in the RESULT_VERIFY extra, not with a
            // cancelled result.
            assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
            assertEquals(expected[i], shadowOf(live).getResultIntent().getStringExtra(LiveVerifyActivity.RESULT_VERIFY));
            assertTrue(live.isFinishing());
        }
    }

    @Test
    public void threeDistinctStepsThenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent; DetectionUtils only needs the view tree.
        View root = LayoutInflater.from(activity).inflate(R.layout.liveness_layout, null);
        DetectionUtils steps = new DetectionUtils(activity, root);
        // The three init calls come before the first getCurrent, so views, animations and the step
        // list exist.
        steps.initViews();
        steps.initAnimation();
        steps.initDetectionType();
        HashSet<Detector.DetectionType> seen = new HashSet<>();
        seen.add(steps.getCurrent());
        steps.changeType(0);
        // next both advances and returns the new current step.
        Detector.DetectionType second = steps.next();
        assertEquals(second, steps.getCurrent());
        seen.add(second);
        seen.add(steps.next());
        // A repeated step would shrink the set below three.
        assertEquals(3, seen.size());
        // After the third step, the fourth next returns DONE.
        assertEquals(Detector.DetectionType.DONE, steps.next());
        steps.onDestroy();
    }

    @Test
    public void everyTenthCheckIsAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null root is enough, since isFailure needs no views.
        DetectionUtils steps = new DetectionUtils(activity, null);
        // Nine false answers and then one true, twice over: the counter starts again after each
        // failure, so checks 10 and 20 fail.
        for (int round = 0; round < 2; round++) {
            for (int i = 1; i < 10; i++) {
                assertFalse(steps.isFailure());
            }
            assertTrue(steps.isFailure());
        }
    }

    @Test
    public void phoneIsVerticalFromSevenOnTheYAxis() {
        AccelerometerListener listener = new AccelerometerListener(Robolectric.buildActivity(Activity.class).setup().get());
        // Before any sensor event the phone does not count as vertical.
        assertFalse(listener.isVertical());
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // At 6.9 on the Y axis the phone is not yet vertical; 7.0 exactly counts, so the bound is
        // inclusive.
        listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{0, 6.9f, 0}).build());
        assertFalse(listener.isVertical());
        listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{0, 7f, 0}).build());
        assertTrue(listener.isVertical());
    }
}
