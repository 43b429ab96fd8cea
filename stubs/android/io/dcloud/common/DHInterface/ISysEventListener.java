package io.dcloud.common.DHInterface;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): told of the app's system events.
 */
public interface ISysEventListener {
    enum SysEventType {
        onResume
    }

    boolean onExecute(SysEventType pEventType, Object pArgs);
}
