/*
 * Stand-in for the ad network's SDK (not the real one): one image of an ad.
 */
package com.xiaomi.ad.mediation;

public final class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
