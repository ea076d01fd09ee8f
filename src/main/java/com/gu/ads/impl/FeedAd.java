/*
 * Loads one native feed ad for the slot from the mediation SDK and renders it into the caller's
 * container, using the bundled layout for the current orientation. Each load creates a fresh
 * MMAdFeed loader and reuses one config that asks for a single 240 by 240 image. Any ad kept from
 * an earlier load is destroyed before the request. On success the title, image and close button
 * are bound and the ad's views are registered for shows and clicks; an empty result or an SDK
 * error fails the session.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vivo_4424_adsdk.R;
import com.gu.mobilead.GudaAdCallback;
import com.gu.mobileada.GudaAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public final class FeedAd extends AdSession {
    /**
     * The ad currently shown; it is destroyed at the start of the next load and replaced when that
     * load succeeds.
     */
    MMFeedAd feedAd;
    private MMAdConfig feedConfig;
    private MMAdFeed feedLoader;

    public FeedAd(AdRequest adRequest) {
        super(StringDecoder.decode("cf84e710eefa57d5084c8ec43774"), adRequest);
    }

    @Override
    public final void load(final Activity activity, final ViewGroup viewGroup, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        super.load(activity, viewGroup, gudaAdCallback, adSlot);
        // A new loader is built and its onCreate called on every load; only the config is cached.
        this.feedLoader = new MMAdFeed(activity, adSlot.slotId);
        this.feedLoader.onCreate();
        // The config is built only once; each load hands it its activity.
        if (this.feedConfig == null) {
            this.feedConfig = new MMAdConfig();
            this.feedConfig.imageWidth = 240;
            this.feedConfig.imageHeight = 240;
            this.feedConfig.adCount = 1;
        }
        this.feedConfig.setFeedActivity(activity);
        // The old ad is destroyed before the new request, but the field keeps pointing at it until
        // a new ad arrives.
        if (this.feedAd != null) {
            this.feedAd.destroy();
        }
        this.feedLoader.load(this.feedConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public final void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null list and an empty list are treated alike: the session fails with a fixed
                // reason and feedAd is left unchanged.
                if (list == null || list.size() == 0) {
                    FeedAd.this.fail(StringDecoder.decode("d088dd04e8fd01d12e0d89d9726837adfe"));
                    return;
                }
                // Only the first ad is used, which matches adCount of 1.
                FeedAd.this.feedAd = list.get(0);
                // The container wraps its content height and is centred.
                viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((FrameLayout.LayoutParams) viewGroup.getLayoutParams()).gravity = Gravity.CENTER;
                View adLayout = FeedAd.this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? LayoutInflater.from(FeedAd.this.activity).inflate(R.layout.nativa_ad_large_landsacpe, viewGroup, false) : LayoutInflater.from(FeedAd.this.activity).inflate(R.layout.nativa_ad_large, viewGroup, false);
                // In landscape the request's container is set to 70% of the screen in each
                // direction, truncated, so 2340 by 1080 gives 1638 by 756.
                if (FeedAd.this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    DisplayMetrics displayMetrics = FeedAd.this.activity.getResources().getDisplayMetrics();
                    FeedAd.this.request.container.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.7d);
                    FeedAd.this.request.container.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.7d);
                }
                ArrayList<View> clickViews = new ArrayList<>();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                ViewGroup adContainer = adLayout.findViewById(R.id.view_ad_container);
                ViewGroup adView = adLayout.findViewById(R.id.view_ad_view);
                clickViews.add(adView);
                ((TextView) adLayout.findViewById(R.id.title_tv)).setText(FeedAd.this.feedAd.getTitle() == null ? FeedAd.this.feedAd.getDescription() : FeedAd.this.feedAd.getTitle());
                ImageView imageView = adLayout.findViewById(R.id.img_iv);
                // Only the first listed image is loaded and there is no icon fallback, so the
                // image view stays empty when the list is empty.
                if (FeedAd.this.feedAd.getImageList().size() > 0) {
                    Glide.with(GudaAd.GuContext).load(FeedAd.this.feedAd.getImageList().get(0).getUrl()).into(imageView);
                }
                View close = adLayout.findViewById(R.id.close1);
                // The close button is forced to 60 by 60 pixels, overriding the size set in the
                // layout.
                close.getLayoutParams().width = 60;
                close.getLayoutParams().height = 60;
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FeedAd.this.feedAd.destroy();
                        viewGroup.removeAllViews();
                    }
                });
                FeedAd.this.feedAd.registerView(activity, adContainer, adView, clickViews, null, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    // Makes reportClick fire once per registration, while each click still
                    // destroys the ad and empties the container.
                    boolean clicked;

                    @Override
                    public final void onAdShown(MMFeedAd ad) {
                        // Passes true to notifyVisibility, where the presenter's feed and template
                        // renderers pass false.
                        FeedAd.this.notifyVisibility(true);
                    }

                    @Override
                    public final void onAdError(MMFeedAd ad, MMAdError error) {
                        StringDecoder.decode("ce94ca");
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decode("cc8cdd18ecf601c4255dc0cf20742db3b2a1"));
                        sb.append(error.errorMessage);
                        sb.append(StringDecoder.decode("8e8ec615ffb348c36a17"));
                        sb.append(error.errorCode);
                        FeedAd.this.fail("" + error.errorCode);
                    }

                    @Override
                    public final void onAdClicked(MMFeedAd ad) {
                        if (!this.clicked) {
                            this.clicked = true;
                            FeedAd.this.reportClick();
                        }
                        ad.destroy();
                        viewGroup.removeAllViews();
                    }
                }, null);
                viewGroup.removeAllViews();
                viewGroup.addView(adLayout);
            }

            @Override
            public final void onFeedAdLoadError(MMAdError error) {
                StringDecoder.decode("ce94ca");
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("cc8cdd18ecf601d5385f8fd868"));
                sb.append(error.errorMessage);
                sb.append(StringDecoder.decode("8e8ec615ffb348c36a17"));
                sb.append(error.errorMessage);
                // Load errors fail the session with the SDK's numeric code as the reason.
                FeedAd.this.fail("" + error.errorCode);
            }
        });
    }
}
