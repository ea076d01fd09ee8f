/*
 * Maps a resource name to its id of type layout or id in the context's own package; getIdentifier
 * returns 0 when no such resource exists.
 */
package com.gu.ads.impl;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's own package.
 */
final class ResourceUtil {

    static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
