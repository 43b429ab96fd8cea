package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): callbacks and return values for the page. Each callback is handed to the webview it was
 * given, as the script that calls the page's callback.
 */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        callback(webview, callbackId, message.toString(), status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        execCallback(webview, callbackId, message, status, false, keepCallback);
    }

    /**
     * isJson: message is JSON text and goes to the page as an object; otherwise as a string.
     */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson, boolean keepCallback) {
        callback(webview, callbackId, isJson ? message : wrapJsVar(message, true), status, keepCallback);
    }

    private static void callback(IWebview webview, String callbackId, String messageJs, int status, boolean keepCallback) {
        webview.executeScript(String.format("callback(%s, %d, %s, %b);", JSONObject.quote(callbackId), status, messageJs, keepCallback));
    }

    public static String wrapJsVar(JSONObject value) {
        return String.valueOf(value);
    }

    /**
     * isString: value is quoted as a JS string; otherwise it is given as it is.
     */
    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }
}
