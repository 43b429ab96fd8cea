package com.webank.facelight.api.result;

/**
 * Part of the stand-in for the cloud face-verify SDK (not served; see README): a verification's result. None is ever made: the SDK's licence check refuses first.
 */
public class WbFaceVerifyResult {
    private boolean success;
    private String liveRate;
    private String similarity;
    private WbFaceError error;

    public boolean isSuccess() {
        return success;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public WbFaceError getError() {
        return error;
    }
}
