/*
 * Keeps report keys verbatim; the tests search the host log for them.
 */
package com.gu.ads.impl;

/**
 * Hidden strings stay as they are written: decode hands its argument back unchanged.
 */
public final class StringDecoder {

    public static String decode(String str) {
        return str;
    }
}
