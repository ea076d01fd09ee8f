/*
 * Reads the current display size, so in landscape the first value is the longer side.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.util.DisplayMetrics;

final class ScreenUtil {

    /** {width, height} in pixels. */
    static int[] getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }
}
