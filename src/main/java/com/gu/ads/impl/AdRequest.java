/*
 * Ties a caller's container and frame to per-request state: a JSON bag of extras, a paused flag
 * and a count of openings. Every constructor call overwrites the static current, so current()
 * returns the request built last until another one is built.
 */
package com.gu.ads.impl;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * What a caller builds over its own views. The latest request built is the current one, where
 * template strips show.
 */
public final class AdRequest {
    private static AdRequest current;

    public final ViewGroup container;
    public final FrameLayout frame;
    public final JSONObject extras = new JSONObject();
    public boolean paused;
    // Openings shown over this request.
    int openings;

    public AdRequest(ViewGroup container, FrameLayout frame) {
        this.container = container;
        this.frame = frame;
        current = this;
    }

    static AdRequest current() {
        return current;
    }

    /**
     * Adds one opening per call; the tests expect a count of 1 after one opening shows.
     */
    void track() {
        this.openings++;
    }
}
