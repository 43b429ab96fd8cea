package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceError;

/**
 * Part of the stand-in for the cloud face-verify SDK (not served; see README).
 */
public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
