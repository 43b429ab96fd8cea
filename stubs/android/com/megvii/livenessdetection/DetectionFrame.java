package com.megvii.livenessdetection;

import android.graphics.RectF;

import com.megvii.livenessdetection.bean.FaceInfo;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): one camera frame and the face found in it (none: the stand-in finds no faces).
 */
public class DetectionFrame {
    public RectF getFacePos() {
        return null;
    }

    public FaceInfo getFaceInfo() {
        return null;
    }
}
