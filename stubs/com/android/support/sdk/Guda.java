/*
 * Stand-in for the host SDK (not the real one): it logs what the library hands it and answers
 * reports with the reply that guda_settings.json on the class path holds for the report's slot.
 */
package com.android.support.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public final class Guda {
    private static final String TAG = "Guda";
    private static JSONObject settings;

    /** Logs the report; a given handler gets the slot's reply string, or "{}" where none is set. */
    public static void reportAd(Activity activity, JSONObject report, Handler handler, ClassLoader classLoader) {
        Log.i(TAG, "reportAd " + report);
        if (handler != null) {
            Object reply = settings().opt(report.optString("c389e015"));
            handler.sendMessage(handler.obtainMessage(0, reply == null ? "{}" : reply.toString()));
        }
    }

    public static void setOtherAdJsonObect(JSONObject extras, ClassLoader classLoader) {
        Log.i(TAG, "setOtherAdJsonObect " + extras);
    }

    private static JSONObject settings() {
        if (settings == null) {
            try {
                settings = new JSONObject(new Scanner(Guda.class.getResourceAsStream("/guda_settings.json"), "UTF-8").useDelimiter("\\A").next());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return settings;
    }
}
