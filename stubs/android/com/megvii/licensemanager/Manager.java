package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README). Its licence server stand-in always refuses, so no registered licence store ever gets a
 * licence.
 */
public class Manager {
    private final List<ILicenseManager> mLicenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        mLicenseManagers.add(licenseManager);
    }

    /**
     * Asks the licence server for a licence for the given id. The stand-in server refuses every
     * request: nothing is handed to the registered stores.
     */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
