package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Part of the stand-in for the cloud face-verify SDK (not served; see README). initSdk checks the input: an empty field is a params error; otherwise the SDK's licence
 * check refuses, so login always fails and verification never starts.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle bundle, WbCloudFaceVerifyLoginListener listener) {
        InputData input = (InputData) bundle.getSerializable("inputData");
        if (input == null || input.hasEmptyField()) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "input field empty"));
            return;
        }
        listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainLicense", "11001", "license 校验失败", "licence refused"));
    }

    /**
     * Empty in this stub, so the listener is never called; the real SDK opens its verification
     * screen and reports through onFinish.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
    }

    public static class InputData implements Serializable {
        private final String[] fields;
        private final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String license) {
            this.fields = new String[]{faceId, orderNo, appId, version, nonce, userId, sign, license};
            this.mode = mode;
        }

        boolean hasEmptyField() {
            for (String field : fields) {
                if (TextUtils.isEmpty(field)) {
                    return true;
                }
            }
            return mode == null;
        }
    }
}
