package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): checks that a frame's face is fit for detection.
 */
public class FaceQualityManager {
    public enum FaceQualityErrorType {
        FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT,
        FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    public FaceQualityManager(float minFaceRatio, float maxFaceRatio) {
    }

    /**
     * The frame's faults; a frame without a face has FACE_NOT_FOUND.
     */
    public List<FaceQualityErrorType> feedFrame(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        if (frame.getFaceInfo() == null) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        }
        return errors;
    }
}
