package com.megvii.livenessdetection;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): detection settings (none are set here).
 */
public class DetectionConfig {
    public static class Builder {
        public DetectionConfig build() {
            return new DetectionConfig();
        }
    }
}
