package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): the liveness licence store. Nothing is ever cached (the licence server stand-in refuses).
 */
public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
