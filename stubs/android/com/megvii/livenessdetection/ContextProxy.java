package com.megvii.livenessdetection;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Part of the stand-in for the liveness SDK (a vendor's, not served; see README): the context the SDK works in.
 */
public class ContextProxy extends ContextWrapper {
    public ContextProxy(Context context) {
        super(context);
    }
}
