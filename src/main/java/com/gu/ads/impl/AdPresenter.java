/*
 * Shared base for ad sessions that, on each load, reports the slot to the host through
 * Guda.reportAd and waits for a JSON reply on a main-thread Handler before the subclass shows
 * anything. The reply sets the flags kept here (showOnClose, allowSkip, timeoutSeconds,
 * autoRender). A reply that disables the slot finishes the session and returns SHIELD to the
 * callback; otherwise onAdVisibility is called. Two renderers are also provided: showFeedAd binds
 * an MMFeedAd to a native layout chosen by orientation, and showTemplateAd sizes a frame and shows
 * an MMTemplateAd, with an opening mode that pauses the request until a click or dismissal.
 */
package com.gu.ads.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.sdk.Guda;
import com.bumptech.glide.Glide;
import com.gu.mobilead.GudaAdCallback;
import com.gu.mobilead.GudaAdResult;
import com.gu.mobileada.GudaAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdPresenter extends AdSession {
    /**
     * Set from the host reply and false when the reply does not parse.
     */
    public boolean allowSkip;
    public boolean autoRender;
    /**
     * Main-looper Handler that receives the host reply; showTemplateAd also posts its teardown to
     * it so that teardown runs on the main thread.
     */
    Handler messageHandler;
    public boolean showOnClose;
    /**
     * Seconds, taken from the host reply; 7 when the key is absent or the reply fails to parse.
     */
    public long timeoutSeconds;

    /**
     * Called on the main thread only when the host reply leaves the slot enabled; any exception it
     * throws is printed and swallowed.
     */
    protected abstract void onAdVisibility(boolean showOnClose);

    public AdPresenter(String adType, AdRequest adRequest) {
        super(adType, adRequest);
        // Receives the JSON result passed back through Guda.reportAd.
        this.messageHandler = new Handler(Looper.getMainLooper()) {
            // These three live on the handler, not the presenter, and each reply overwrites them;
            // only enabled is read in this handler.
            int delaySeconds;
            boolean enabled;
            int retryCount;

            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                // The reply is expected as a String in message.obj.
                String reply = (String) message.obj;
                StringDecoder.decode("eeb4ea");
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("d09efb14e9e64dc470"));
                sb.append(reply);
                try {
                    // Each key is read with optInt, so a missing key takes the default beside it:
                    // enabled defaults to 1 (on), the timeout to 7 and every other key to 0 (off).
                    JSONObject json = new JSONObject(reply);
                    this.enabled = json.optInt(StringDecoder.decode("cb9ec815"), 1) == 1;
                    this.retryCount = json.optInt(StringDecoder.decode("c18ec840"), 0);
                    AdPresenter.this.showOnClose = json.optInt(StringDecoder.decode("cf9b"), 0) == 1;
                    this.delaySeconds = json.optInt(StringDecoder.decode("d589c606f4"), 0);
                    AdPresenter.this.allowSkip = json.optInt(StringDecoder.decode("c08e"), 0) == 1;
                    AdPresenter.this.timeoutSeconds = json.optInt(StringDecoder.decode("c18fdd"), 7);
                    AdPresenter.this.autoRender = json.optInt(StringDecoder.decode("cb8ec806f9"), 0) == 1;
                } catch (Exception unused) {
                    // Any failure, such as a reply that is not a JSON object, falls back to the
                    // same values an empty object would give: enabled, no skip, a 7-second
                    // timeout.
                    this.enabled = true;
                    this.retryCount = 0;
                    AdPresenter.this.showOnClose = false;
                    this.delaySeconds = 0;
                    AdPresenter.this.allowSkip = false;
                    AdPresenter.this.autoRender = false;
                    AdPresenter.this.timeoutSeconds = 7L;
                }
                // A disabled slot ends the session, reports event code 7 and hands SHIELD to the
                // callback, and returns before onAdVisibility.
                if (!this.enabled) {
                    AdPresenter.this.finish();
                    AdSession.report(AdPresenter.this.activity, AdPresenter.this.adType, AdPresenter.this.slot, 7, "");
                    AdPresenter.this.callback.result(GudaAdResult.SHIELD, "");
                    return;
                }
                try {
                    // The presenter's showOnClose flag is passed through, and a failure in the
                    // subclass is printed without reaching the callback.
                    AdPresenter.this.onAdVisibility(AdPresenter.this.showOnClose);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** Each load reports to the host, whose reply sets the flags above. */
    @Override
    public void load(Activity activity, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
        // The base load runs before the report is built, because reportAd reads this.activity,
        // this.slot and this.adType.
        super.load(activity, gudaAdCallback, adSlot);
        // Only placement, extra and timestamp are set here; the other AdReport fields keep the
        // values a fresh AdReport holds.
        AdReport adReport = new AdReport();
        adReport.placement = adSlot.slotId;
        adReport.extra = this.request.extras;
        adReport.timestamp = System.currentTimeMillis();
        reportAd(adReport);
    }

    /**
     * Builds a JSON object from the report and the session's slot and type, adds an encrypted
     * value derived from the activity, placement and ad type, and passes it with messageHandler to
     * Guda.reportAd so the reply reaches that handler. A JSONException is printed and the report
     * is dropped, so no reply arrives and the flags keep their field defaults.
     */
    private void reportAd(AdReport adReport) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("c39dd93ffbfe44"), adReport.requestId);
            json.put(StringDecoder.decode("c389f91afddd40dd2f"), adReport.placement);
            json.put(StringDecoder.decode("d088d825f3f04a"), this.slot.appId);
            json.put(StringDecoder.decode("c389fd08eaf6"), adReport.source);
            json.put(StringDecoder.decode("c389e710f7f6"), this.adType);
            json.put(StringDecoder.decode("cb9eea1df3f04ad52e"), Encryptor.getInstance().encrypt(this.activity, adReport.placement, this.adType));
            json.put(StringDecoder.decode("c099c005f6f6"), adReport.detail);
            json.put(StringDecoder.decode("cf8cdb1a"), adReport.sessionId);
            // The flag key is written only for a flagged report, always with value 1; otherwise it
            // is left out.
            if (adReport.flagged) {
                json.put(StringDecoder.decode("c180df14"), 1);
            }
            json.put(StringDecoder.decode("c389e015"), this.slot.slotId);
            json.put(StringDecoder.decode("c69bc7"), adReport.extra);
            json.put(StringDecoder.decode("c09fc81ffe"), adReport.timestamp);
            Guda.reportAd(this.activity, json, this.messageHandler, GudaAd.mClassLoader);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the title, description and image from the feed ad, wires the close button and
     * registers the ad's views with the SDK, then swaps the layout into the container. A null
     * title or description becomes empty text.
     */
    private void showFeedAd(final MMFeedAd feedAd, final ViewGroup viewGroup, final Activity activity) {
        // The container shrinks to the inflated layout.
        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Landscape and portrait use different layout resources, which ResourceUtil looks up by
        // name at run time.
        View adLayout = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(this.activity, StringDecoder.decode("cc8cdd18ecf67ed12e7293c7336a2e9efefadc9a9aa856b581")), viewGroup, false) : LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(this.activity, StringDecoder.decode("cc8cdd18ecf67ed12e7293c7336a2e")), viewGroup, false);
        ArrayList<View> clickViews = new ArrayList<>();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        ViewGroup adContainer = adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("d484cc06c5f245ef29428ede336f2ca4e0")));
        ViewGroup adView = adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("d484cc06c5f245ef3c4485dd")));
        // Only the ad view is in the click list, so taps on the close button are handled by its
        // own listener.
        clickViews.add(adView);
        ((TextView) adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("d684dd1dffcc55c6")))).setText(feedAd.getTitle() == null ? "" : feedAd.getTitle());
        ((TextView) adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("c688da12c5e757")))).setText(feedAd.getDescription() == null ? "" : feedAd.getDescription());
        ImageView imageView = adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("cb80ce2ef3e5")));
        // The first listed image is preferred and the icon is used only when the list is empty;
        // with neither, the image view stays blank.
        if (feedAd.getImageList().size() > 0) {
            Glide.with(GudaAd.GuContext).load(feedAd.getImageList().get(0).getUrl()).into(imageView);
        } else if (feedAd.getIcon() != null) {
            Glide.with(GudaAd.GuContext).load(feedAd.getIcon().getUrl()).into(imageView);
        }
        // Closing destroys the feed ad and empties the container without reporting a click.
        adLayout.findViewById(ResourceUtil.getResId(this.activity, StringDecoder.decode("c181c602ffa2"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                feedAd.destroy();
                viewGroup.removeAllViews();
            }
        });
        feedAd.registerView(activity, adContainer, adView, clickViews, null, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            // Guards reportClick so repeated clicks on one registration report once, while each
            // click still destroys the ad.
            boolean clicked;

            @Override
            public final void onAdShown(MMFeedAd ad) {
                AdPresenter.this.notifyVisibility(false);
            }

            @Override
            public final void onAdError(MMFeedAd ad, MMAdError error) {
                StringDecoder.decode("ce94ca");
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("cc8cdd18ecf601c4255dc0cf20742db3b2a1"));
                sb.append(error.errorMessage);
                sb.append(StringDecoder.decode("8e8ec615ffb348c36a17"));
                sb.append(error.errorCode);
                // The failure reason is the numeric error code as a string.
                AdPresenter.this.fail("" + error.errorCode);
            }

            @Override
            public final void onAdClicked(MMFeedAd ad) {
                if (!this.clicked) {
                    this.clicked = true;
                    AdPresenter.this.reportClick();
                }
                ad.destroy();
                viewGroup.removeAllViews();
            }
        }, null);
        // Old children are removed before the layout is added, so the container holds only this
        // ad.
        viewGroup.removeAllViews();
        viewGroup.addView(adLayout);
    }

    /**
     * Without opening, the given frame is sized as a strip. With opening, the request container is
     * 900 px wide and the first show counts as an opening that pauses the request.
     */
    protected final void showTemplateAd(final MMTemplateAd templateAd, final boolean opening, final FrameLayout frameLayout) {
        if (!opening) {
            // The strip height is a 7.2th of the width in portrait and of the height in landscape,
            // so 1080 gives 150 px.
            boolean portrait = this.activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            int[] screenSize = ScreenUtil.getScreenSize(this.activity);
            int side = portrait ? screenSize[0] : screenSize[1];
            // Rounding to the nearest pixel means 720 / 7.2 gives exactly 100, while 1000 / 7.2 =
            // 138.9 gives 139.
            frameLayout.getLayoutParams().height = Math.round(side / 7.2f);
        } else {
            // Opening mode leaves the passed frame's size alone and resizes the request's
            // container instead, to 900 px wide with its height wrapping the content.
            this.request.container.getLayoutParams().width = 900;
            this.request.container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            // Teardown is posted to the main-looper handler instead of running inside the SDK
            // callback, so the ad is destroyed and the container emptied on the main thread.
            private void destroyAd(final MMTemplateAd ad, final ViewGroup container) {
                AdPresenter.this.messageHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ad.destroy();
                        container.removeAllViews();
                    }
                });
            }

            @Override
            public final void onAdLoaded() {
            }

            @Override
            public final void onAdRenderFailed() {
                // A render failure fails the session with a fixed encoded reason, not an SDK code.
                AdPresenter.this.fail(StringDecoder.decode("d088c715ffe101d62b448ccf36"));
            }

            @Override
            public final void onAdShow() {
                // A show in opening mode settles the session. It finishes, returns OPEN, reports
                // event 21 with the frame's height, pauses the request, stamps the current time
                // into the request extras and pushes them to the host, tracks the request and
                // tells the activity that it lost focus.
                if (opening) {
                    // The height is read before finish() and sent as a decimal string, so a 150 px
                    // frame reports "150".
                    int height = frameLayout.getHeight();
                    AdPresenter.this.finish();
                    AdPresenter.this.callback.result(GudaAdResult.OPEN, "");
                    AdSession.report(AdPresenter.this.activity, AdPresenter.this.adType, AdPresenter.this.slot, 21, String.valueOf(height));
                    AdPresenter.this.request.paused = true;
                    try {
                        AdPresenter.this.request.extras.put(StringDecoder.decode("d480"), System.currentTimeMillis());
                        Guda.setOtherAdJsonObect(AdPresenter.this.request.extras, GudaAd.mClassLoader);
                    } catch (JSONException unused) {
                    }
                    AdPresenter.this.request.track();
                    AdPresenter.this.activity.onWindowFocusChanged(false);
                    return;
                }
                // Outside opening mode, a show only notifies visibility.
                AdPresenter.this.notifyVisibility(false);
            }

            @Override
            public final void onAdClicked() {
                // Each click is reported here, with no once-only guard as in showFeedAd, and the
                // ad is then torn down.
                AdPresenter.this.reportClick();
                destroyAd(templateAd, frameLayout);
                // The pause and focus are restored only in the opening mode, matching where they
                // were set.
                if (opening) {
                    AdPresenter.this.request.paused = false;
                    AdPresenter.this.activity.onWindowFocusChanged(true);
                }
            }

            @Override
            public final void onAdDismissed() {
                // Dismissal undoes the opening-mode pause and focus loss before teardown; in strip
                // mode it only tears down.
                if (opening) {
                    AdPresenter.this.request.paused = false;
                    AdPresenter.this.activity.onWindowFocusChanged(true);
                }
                destroyAd(templateAd, frameLayout);
            }

            @Override
            public final void onError(MMAdError error) {
                // SDK errors fail the session with the numeric code as the reason.
                AdPresenter.this.fail("" + error.errorCode);
            }
        });
    }
}
