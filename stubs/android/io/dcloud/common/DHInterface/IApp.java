package io.dcloud.common.DHInterface;

import android.app.Activity;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): the running hybrid app.
 */
public interface IApp {
    Activity getActivity();

    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
