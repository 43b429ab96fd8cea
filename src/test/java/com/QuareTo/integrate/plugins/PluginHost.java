/*
 * Runs a plug-in the way the hybrid runtime would, inside Robolectric. Page answers each runtime
 * interface with itself and one real activity. load finds the feature's class in the XML registry
 * asset, creates it and starts it. call invokes a named method by reflection, then lets the main
 * looper run so that posted callbacks land in Page.callbacks. Calls must follow load on the same
 * Page, because load hands that page's activity to the plug-in as its context.
 */
package com.QuareTo.integrate.plugins;

import android.app.Activity;
import android.view.View;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.adapter.util.AndroidResources;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The plug-in example (README): plays the hybrid runtime's part. It reads the feature registry
 * assets/data/dcloud_properties.xml, creates the plug-in, hands it the context and calls each of
 * its methods by name with the arguments a page passes, printing return values and callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {

    /** The page, its window and the app, as the runtime gives them to a plug-in. */
    static class Page implements IWebview, IFrameView, IApp {
        /**
         * Built through setup(), so the activity has a window and assets: load reads the registry
         * through its asset manager, and obtainWebview returns its decor view.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Every script given to executeScript, in arrival order; tests read it and clear it
         * between calls.
         */
        final List<String> callbacks = new ArrayList<>();

        @Override
        public void executeScript(String script) {
            // Scripts are recorded and printed, never run, so no JavaScript engine is needed to
            // see what the plug-in reported.
            callbacks.add(script);
            System.out.println("  callback: " + script);
        }

        @Override
        public IFrameView obtainFrameView() {
            // Returning this means a plug-in that goes from webview to frame view to app always
            // ends up back on the same Page.
            return this;
        }

        @Override
        public View obtainWebview() {
            return activity.getWindow().getDecorView();
        }

        @Override
        public IApp obtainApp() {
            return this;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        /**
         * Registration does nothing, so system events a plug-in listens for are never delivered
         * here.
         */
        @Override
        public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        }

        @Override
        public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        }
    }

    /** The plug-in registered under that feature name, started with the page's context. */
    static StandardFeature load(Page page, String feature) throws Exception {
        // try-with-resources closes the asset whether a feature matches, none matches or parsing
        // throws.
        try (InputStream in = page.activity.getAssets().open("data/dcloud_properties.xml")) {
            org.w3c.dom.NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("feature");
            // The first <feature> element whose name matches wins, and later duplicates are never
            // reached.
            for (int i = 0; i < features.getLength(); i++) {
                Element element = (Element) features.item(i);
                if (element.getAttribute("name").equals(feature)) {
                    // The value attribute must name a class with an accessible no-argument
                    // constructor that extends StandardFeature; otherwise reflection or the cast
                    // throws out of load.
                    StandardFeature plugin = (StandardFeature) Class.forName(element.getAttribute("value")).newInstance();
                    // Context and resources are set before onStart, so onStart can already use
                    // them; onStart gets a null second argument and no start arguments.
                    plugin.setDPluginContext(page.activity);
                    AndroidResources.initAndroidResources(page.activity);
                    plugin.onStart(page.activity, null, new String[0]);
                    return plugin;
                }
            }
        }
        // Reached when no element matches, which includes a registry with no features at all.
        throw new IllegalArgumentException("no feature " + feature);
    }

    /** A page's call: the method of that name with the page and the arguments; then delayed callbacks run. */
    static Object call(StandardFeature plugin, String method, Page page, JSONArray args) throws Exception {
        System.out.println(method + " " + args);
        // Only a public method taking exactly (IWebview, JSONArray) is found, otherwise
        // NoSuchMethodException; anything the method throws arrives wrapped in
        // InvocationTargetException.
        Object result = plugin.getClass().getMethod(method, IWebview.class, JSONArray.class).invoke(plugin, page, args);
        // Runs main-looper tasks due within one second of simulated time, so callbacks posted with
        // short delays are recorded before call returns; tasks posted with longer delays stay
        // pending.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Asynchronous methods answer through callbacks and return null, so only synchronous ones
        // print a value.
        if (result != null) {
            System.out.println("  returns: " + result);
        }
        return result;
    }

    @Test
    public void example() throws Exception {
        Page page = new Page();
        StandardFeature plugin = load(page, "PluginTest");
        // In asynchronous calls the first element is the callback id and the rest are the
        // arguments.
        call(plugin, "PluginTestFunction", page, new JSONArray("['cb1','one','two','three','four']"));
        // Here the second argument is a string holding the array text, not a JSON array.
        call(plugin, "PluginTestFunctionArrayArgu", page, new JSONArray().put("cb2").put("['one','two','three','four']"));
        // Synchronous calls take no callback id; the four values arrive as one nested array.
        call(plugin, "PluginTestFunctionSyncArrayArgu", page, new JSONArray("[['one','two','three','four']]"));
        call(plugin, "PluginTestFunctionSync", page, new JSONArray("['one','two','three','four']"));
        call(plugin, "openSmallProgram", page, new JSONArray("['cb5']"));
        call(plugin, "openEZTPageIndex", page, new JSONArray("['cb6']"));
        call(plugin, "openWXSmallProgram", page, new JSONArray("['cb7',{userName:'gh_0000000000',path:'pages/index/index'}]"));
        // openFaceVerify takes its seven fields as a JSONObject in the second element.
        call(plugin, "openFaceVerify", page, new JSONArray().put("cb8").put(new JSONObject("{faceId:'f1',orderNo:'o1',appid:'a1',"
                + "nonce:'n1',userid:'u1',sign:'s1',license:'l1'}")));
    }
}
