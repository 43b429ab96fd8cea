package com.megvii.livenessdetection.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): the images a finished detection keeps, by name.
 */
public class FaceIDDataStruct {
    public Map<String, byte[]> images = new HashMap<>();
}
