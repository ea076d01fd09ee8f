/*
 * Stand-in for the ad network's SDK (not the real one): one feed ad of the inventory. Registering
 * its views shows it; a click on a click view is the ad's click until it is destroyed.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MMFeedAd {
    private final JSONObject ad;
    private List<View> clickViews = Collections.emptyList();

    MMFeedAd(JSONObject ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.optString("title", null);
    }

    public String getDescription() {
        return ad.optString("description", null);
    }

    public List<MMAdImage> getImageList() {
        List<MMAdImage> list = new ArrayList<>();
        JSONArray urls = ad.optJSONArray("images");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            list.add(new MMAdImage(urls.optString(i)));
        }
        return list;
    }

    public MMAdImage getIcon() {
        return ad.has("icon") ? new MMAdImage(ad.optString("icon")) : null;
    }

    public void registerView(Context context, ViewGroup adContainer, ViewGroup adView, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams closeParams, final FeedAdInteractionListener listener, Object videoListener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdClicked(MMFeedAd ad);
    }
}
