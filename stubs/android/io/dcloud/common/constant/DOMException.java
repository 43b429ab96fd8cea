package io.dcloud.common.constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): errors as the page sees them.
 */
public class DOMException {
    /**
     * {"code": code, "message": message}
     */
    public static String toJSON(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
