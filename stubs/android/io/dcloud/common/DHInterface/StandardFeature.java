package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): base of a feature plug-in. The runtime hands it its context, then calls its methods by
 * name with the page's webview and arguments.
 */
public abstract class StandardFeature {
    private Context mContext;

    public void setDPluginContext(Context context) {
        mContext = context;
    }

    public Context getDPluginContext() {
        return mContext;
    }

    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }
}
