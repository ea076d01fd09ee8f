package com.gu.mobileada;

import android.content.Context;

/**
 * Set by the caller before any session loads.
 */
public final class GudaAd {
    /** The context images load through. */
    public static Context GuContext;
    /** Handed to the host SDK. */
    public static ClassLoader mClassLoader;
}
