/*
 * Loads a full-screen splash ad for the slot into a FrameLayout laid over the activity's content.
 * The frame and a config asking for 1080 by 1920 with a 3000 splash timeout are kept across loads.
 * The SDK's show, click, skip and error callbacks are passed on to the session.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gu.mobilead.GudaAdCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public final class SplashAd extends AdSession {
    FrameLayout container;
    private MMAdConfig adConfig;

    public SplashAd(AdRequest adRequest) {
        super(StringDecoder.decode("c684da01f6f258fd237e90c633752a"), adRequest);
    }

    @Override
    public final void load(Activity activity, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        super.load(activity, gudaAdCallback, adSlot);
        MMAdSplash splashLoader = new MMAdSplash(activity, adSlot.slotId);
        splashLoader.onCreate();
        // The frame is built on the first load from each activity, and the config only once; each
        // load hands the config its activity and frame.
        if (this.container == null || this.container.getContext() != activity) {
            this.container = new FrameLayout(activity);
            activity.addContentView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (this.adConfig == null) {
            this.adConfig = new MMAdConfig();
            this.adConfig.imageWidth = 1080;
            this.adConfig.imageHeight = 1920;
            this.adConfig.viewWidth = 1080;
            this.adConfig.viewHeight = 1920;
            this.adConfig.splashAdTimeOut = 3000;
        }
        this.adConfig.setSplashActivity(activity);
        this.adConfig.setSplashContainer(this.container);
        splashLoader.load(this.adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public final void onAdClicked() {
                SplashAd.this.reportClick();
            }

            @Override
            public final void onAdDismissed() {
            }

            @Override
            public final void onAdShow() {
                SplashAd.this.notifyVisibility(false);
            }

            @Override
            public final void onAdSkip() {
                SplashAd.this.container.removeAllViews();
            }

            @Override
            public final void onError(MMAdError error) {
                // Diagnostic message; it is built but not used.
                StringDecoder.decode("eeb4ea");
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("d19dc510e9fb01d5385f8fd868"));
                sb.append(error.errorMessage);
                sb.append(StringDecoder.decode("8e8ec615ffa9"));
                sb.append(error.errorCode);
                // The failure reason is the error object's string form, not its numeric code as in
                // the other sessions.
                SplashAd.this.fail(String.valueOf(error));
            }
        });
    }
}
