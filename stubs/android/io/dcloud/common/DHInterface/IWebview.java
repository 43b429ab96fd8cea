package io.dcloud.common.DHInterface;

import android.view.View;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): the page that called the plug-in.
 */
public interface IWebview {
    IFrameView obtainFrameView();

    View obtainWebview();

    /**
     * Runs script in the page; callbacks to the page arrive this way.
     */
    void executeScript(String script);
}
