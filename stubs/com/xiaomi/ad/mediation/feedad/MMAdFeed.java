/*
 * Stand-in for the ad network's SDK (not the real one): loads at most adCount feed ads of a slot.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.Inventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public final class MMAdFeed extends Inventory {

    public MMAdFeed(Context context, String slotId) {
        super(slotId);
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        serve((ads, error) -> {
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> list = new ArrayList<>();
            for (int i = 0; i < ads.length() && i < config.adCount; i++) {
                list.add(new MMFeedAd(ads.optJSONObject(i)));
            }
            listener.onFeedAdLoaded(list);
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }
}
