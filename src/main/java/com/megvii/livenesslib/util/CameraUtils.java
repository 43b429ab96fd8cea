/*
 * Opens the front camera, picks the supported preview size whose pixel count is closest to
 * 640x480, and sends preview frames to the activity, which must implement Camera.PreviewCallback.
 * openCamera must run first: getLayoutParam, getCameraAngle and startPreview read the camera id,
 * preview size and screen width it stores. closeCamera stops and releases the camera and can be
 * called more than once.
 */
package com.megvii.livenesslib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * The front camera: opens it with a preview size near 640x480 and sends its preview frames to the
 * activity.
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    /**
     * Null until openCamera succeeds and again after closeCamera.
     */
    public Camera mCamera;
    /**
     * Stays -1 when no front camera is found.
     */
    public int mCameraId = -1;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mScreenWidth;

    /**
     * False when the device has no front camera or it can't be opened.
     */
    public boolean openCamera(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop does not stop at the first match, so with several front cameras the last index
        // is kept.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = i;
            }
        }
        if (mCameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                // Compares pixel counts, not shapes: 640x480 is 0 away, 720x480 (345600) is 38400
                // away, 800x600 (480000) is 172800 away, so 640x480 wins.
                if (best == null || Math.abs(size.width * size.height - 640 * 480)
                        < Math.abs(best.width * best.height - 640 * 480)) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
                mCamera.setParameters(params);
            }
            // Reads the size back from the camera, so the stored values are the ones in use even
            // when the supported list gave nothing.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The cast throws ClassCastException, a RuntimeException, when the activity is not a
            // PreviewCallback; the catch then closes the camera and returns false.
            mCamera.setPreviewCallback((Camera.PreviewCallback) activity);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // Releases a camera that opened before a later step failed; it does nothing when
            // Camera.open itself failed.
            closeCamera();
            return false;
        }
    }

    /**
     * Full width; the height keeps the preview's proportions in portrait.
     */
    public RelativeLayout.LayoutParams getLayoutParam() {
        // Preview sizes are landscape, so the portrait height is screen width times previewWidth
        // over previewHeight: a 1080-pixel screen with 640x480 gives 1080 × 640 / 480 = 1440.
        // Before a successful openCamera the height becomes the screen width, a square view.
        int height = mPreviewHeight == 0 ? mScreenWidth : mScreenWidth * mPreviewWidth / mPreviewHeight;
        return new RelativeLayout.LayoutParams(mScreenWidth, height);
    }

    /**
     * How far the camera image is turned from the screen, in degrees.
     */
    public int getCameraAngle(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no front camera was found.
        Camera.getCameraInfo(Math.max(mCameraId, 0), info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is inverted: sensor orientation 270 with the
            // display at 0 gives (360 − 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: sensor orientation 90 with the display turned 90 gives (90 − 90 + 360) %
        // 360 = 0; adding 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    public void startPreview(Activity activity, SurfaceTexture surfaceTexture) {
        // Does nothing when openCamera did not succeed.
        if (mCamera == null) {
            return;
        }
        try {
            // The display orientation is set before the preview starts.
            mCamera.setDisplayOrientation(getCameraAngle(activity));
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // Clears the callback before release so the activity gets no more frames; setting
            // mCamera to null makes a second close do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }
}
