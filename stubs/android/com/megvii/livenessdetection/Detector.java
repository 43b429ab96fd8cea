package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.livenessdetection.bean.FaceIDDataStruct;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): the liveness detector. Face detection itself is not rebuilt: frames are taken and nothing
 * is found. DetectorFactory never builds one while the licence server stand-in refuses.
 */
public class Detector {
    public enum DetectionType {
        BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN, DONE
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, UNKNOWN
    }

    public interface DetectionListener {
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        void onFrameDetected(long leftTime, DetectionFrame frame);
    }

    public Detector(Context context, DetectionConfig config) {
    }

    public boolean init(Context context, byte[] model, String license) {
        return model != null;
    }

    public void setDetectionListener(DetectionListener listener) {
    }

    public void changeDetectionType(DetectionType type) {
    }

    public void reset() {
    }

    public void doDetection(byte[] data, int width, int height, int angle) {
    }

    public FaceIDDataStruct getFaceIDDataStruct() {
        return new FaceIDDataStruct();
    }

    public void release() {
    }
}
