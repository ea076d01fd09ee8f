/*
 * Stand-in for the ad network's SDK (not the real one): the base of the stand-in loaders. Each
 * serves what mm_inventory.json on the class path holds for its slot id: a list of ads, or an
 * error.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public abstract class Inventory {
    private static JSONObject slots;
    private final String slotId;
    private JSONObject entry;

    protected Inventory(String slotId) {
        this.slotId = slotId;
    }

    /** Reads the slot's entry. */
    public void onCreate() {
        if (slots == null) {
            try {
                slots = new JSONObject(new Scanner(Inventory.class.getResourceAsStream("/mm_inventory.json"), "UTF-8").useDelimiter("\\A").next());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        entry = slots.optJSONObject(slotId);
    }

    protected static MMAdError noFill() {
        return new MMAdError(-1, "no fill");
    }

    /** Answers on the main looper, after the load returns, with the slot's ads or its error. */
    protected final void serve(final Answer answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray ads = entry == null ? null : entry.optJSONArray("ads");
            JSONObject error = entry == null ? null : entry.optJSONObject("error");
            if (ads != null) {
                answer.answer(ads, null);
            } else {
                answer.answer(null, error == null ? noFill() : new MMAdError(error.optInt("code"), error.optString("message")));
            }
        });
    }

    /** A plain ad view in the given colour, carrying a control with the given word in its corner. */
    public static FrameLayout adView(Context context, int color, View.OnClickListener onAd, String word, View.OnClickListener onControl) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(onAd);
        Button control = new Button(context);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.DKGRAY);
        control.setOnClickListener(onControl);
        view.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    protected interface Answer {
        void answer(JSONArray ads, MMAdError error);
    }
}
