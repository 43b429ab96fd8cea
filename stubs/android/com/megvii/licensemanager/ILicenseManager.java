package com.megvii.licensemanager;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): a product's licence store, which Manager fills from the licence server.
 */
public interface ILicenseManager {
    /**
     * The cached licence's expiry, 0 when there is none.
     */
    long checkCachedLicense();
}
