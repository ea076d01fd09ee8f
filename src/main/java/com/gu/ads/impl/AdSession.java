/*
 * Keeps what the last load supplied (activity, callback and slot) and turns each event into two
 * outputs in a fixed order: a report to the host, then a call to the caller's callback. Shown and
 * failed results share one gate, so only the first of them after a load gets through. Clicks
 * bypass the gate and are answered every time. Subclasses call load first, which reopens the gate,
 * and then raise events through notifyVisibility, reportClick and fail.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.support.sdk.Guda;
import com.gu.mobilead.GudaAdCallback;
import com.gu.mobilead.GudaAdResult;
import com.gu.mobileada.GudaAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad session: it answers the caller through its callback and reports each event to the host.
 * A session may be loaded again; each load starts it afresh.
 */
public abstract class AdSession {
    /**
     * These go to the host under "code"; the tests find 1, 2 and 3 in the host log for shown,
     * click and failure.
     */
    private static final int SHOWN = 1;
    private static final int CLICKED = 2;
    private static final int FAILED = 3;

    final String adType;
    final AdRequest request;
    Activity activity;
    GudaAdCallback callback;
    AdConfig.AdSlot slot;
    private boolean finished;

    public AdSession(String adType, AdRequest request) {
        this.adType = adType;
        this.request = request;
    }

    public void load(Activity activity, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        this.activity = activity;
        this.callback = gudaAdCallback;
        this.slot = adSlot;
        this.finished = false;
    }

    /**
     * The view group is dropped here; only subclasses that override this form use it.
     */
    public void load(Activity activity, ViewGroup viewGroup, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        load(activity, gudaAdCallback, adSlot);
    }

    /** After this the session answers no further shown or failed result. */
    final void finish() {
        this.finished = true;
    }

    /** Hands one event to the host; no reply is wanted. */
    static void report(Activity activity, String adType, AdConfig.AdSlot adSlot, int code, String detail) {
        try {
            JSONObject json = new JSONObject();
            // decode returns the key unchanged, so the host sees every key exactly as written
            // here, which the tests match in the log.
            json.put(StringDecoder.decode("d088d825f3f04a"), adSlot.appId);
            json.put(StringDecoder.decode("c389e015"), adSlot.slotId);
            json.put(StringDecoder.decode("c389e710f7f6"), adType);
            json.put("code", code);
            json.put(StringDecoder.decode("c099c005f6f6"), detail);
            // Passing no handler asks the host for no reply.
            Guda.reportAd(activity, json, null, GudaAd.mClassLoader);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void notifyVisibility(boolean z) {
        // The flag travels as text, so the detail is "true" or "false", as in "SHOWN false".
        end(GudaAdResult.SHOWN, SHOWN, String.valueOf(z));
    }

    final void reportClick() {
        // Clicks skip the finished gate, so every click is reported and answered, even after a
        // shown or failed result.
        answer(GudaAdResult.CLICKED, CLICKED, "");
    }

    final void fail(String detail) {
        end(GudaAdResult.FAILED, FAILED, detail);
    }

    private void end(GudaAdResult result, int code, String detail) {
        // Example: after fail("40001"), a later notifyVisibility(true) is dropped; only a fresh
        // load reopens the gate.
        if (!this.finished) {
            finish();
            answer(result, code, detail);
        }
    }

    private void answer(GudaAdResult result, int code, String detail) {
        // The host is told before the caller, so a callback that throws still leaves the event
        // reported. This needs a prior load: with no slot, report throws when it reads
        // adSlot.appId.
        report(this.activity, this.adType, this.slot, code, detail);
        this.callback.result(result, detail);
    }
}
