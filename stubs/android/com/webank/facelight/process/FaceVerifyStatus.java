package com.webank.facelight.process;

/**
 * Part of the stand-in for the cloud face-verify SDK (not served; see README).
 */
public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
