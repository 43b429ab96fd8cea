package io.dcloud.common.DHInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): hands messages from other apps (such as WeChat's replies) to the registered plug-ins.
 */
public class FeatureMessageDispatcher {
    private static final List<MessageListener> sListeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onReceiver(Object msg);
    }

    public static void registerListener(MessageListener listener) {
        sListeners.add(listener);
    }

    public static void unregisterListener(MessageListener listener) {
        sListeners.remove(listener);
    }
}
