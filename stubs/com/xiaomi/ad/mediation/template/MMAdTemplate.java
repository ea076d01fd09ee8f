/*
 * Stand-in for the ad network's SDK (not the real one): loads a slot's template ads.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.Inventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a serve error straight to the listener; otherwise delivers one ad per served entry, all
 * sharing the same config.
 */
public final class MMAdTemplate extends Inventory {

    public MMAdTemplate(Context context, String slotId) {
        super(slotId);
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        serve((ads, error) -> {
            if (error != null) {
                listener.onTemplateAdLoadError(error);
                return;
            }
            List<MMTemplateAd> list = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                list.add(new MMTemplateAd(config));
            }
            listener.onTemplateAdLoaded(list);
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
