package io.dcloud.common.DHInterface;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): the window that holds a page.
 */
public interface IFrameView {
    IApp obtainApp();
}
