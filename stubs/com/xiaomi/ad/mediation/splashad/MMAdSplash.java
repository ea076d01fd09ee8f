/*
 * Stand-in for the ad network's SDK (not the real one): shows a slot's first ad as a plain view,
 * with a skip control, in the config's splash container.
 */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.Inventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public final class MMAdSplash extends Inventory {

    public MMAdSplash(Context context, String slotId) {
        super(slotId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        serve((ads, error) -> {
            if (error != null || ads.length() == 0) {
                listener.onError(error != null ? error : noFill());
                return;
            }
            config.splashContainer.addView(adView(config.splashActivity, 0xFF2E7D32, v -> listener.onAdClicked(), "Skip", v -> listener.onAdSkip()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
        });
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
