package com.webank.facelight.api;

/**
 * Part of the stand-in for the cloud face-verify SDK (not served; see README): the SDK's settings.
 */
public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public void enableFaceBeauty(boolean enable) {
    }
}
