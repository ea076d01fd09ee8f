/*
 * Stand-in for the ad network's SDK (not the real one): one template ad, shown as a plain view
 * with a close control in the config's template container.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.Inventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Adds a full-size view to the config's template container and reports loaded then shown; with no
 * container it reports a render failure instead, and only destroy removes the view.
 */
public final class MMTemplateAd {
    private final MMAdConfig config;
    private View view;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ViewGroup container = config.templateContainer;
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = Inventory.adView(container.getContext(), 0xFF6A1B9A, v -> listener.onAdClicked(), "Close", v -> listener.onAdDismissed());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
