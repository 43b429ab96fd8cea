package com.megvii.livenessdetection.bean;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): how much of the face is covered, 0 to 1.
 */
public class FaceInfo {
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
}
