/*
 * Builds a screen of two stacked frames and points the shared GudaAd statics at this app. It then
 * starts a splash, a feed and a template session over one AdRequest, and each session reports
 * through a callback that prints its result. All three loads start in onCreate, and their answers
 * arrive later on the main looper.
 */
package com.example.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.gu.ads.impl.AdConfig;
import com.gu.ads.impl.AdRequest;
import com.gu.ads.impl.FeedAd;
import com.gu.ads.impl.SplashAd;
import com.gu.ads.impl.TemplateAd;
import com.gu.mobilead.GudaAdCallback;
import com.gu.mobilead.GudaAdResult;
import com.gu.mobileada.GudaAd;

/**
 * An app's screen that shows a splash, a feed ad and a template strip, and prints what each
 * session answers.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout feed = new FrameLayout(this);
        FrameLayout strip = new FrameLayout(this);
        root.addView(feed, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The strip starts with no height; the tests expect a template session to set the frame's
        // height when it shows.
        root.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        setContentView(root);

        // Both statics are set before any load, because every report hands GudaAd.mClassLoader to
        // the host.
        GudaAd.GuContext = getApplicationContext();
        GudaAd.mClassLoader = getClassLoader();
        // All three sessions share this request, and as the latest one built it is also the
        // current request.
        AdRequest request = new AdRequest(feed, strip);
        new SplashAd(request).load(this, print("splash"), new AdConfig.AdSlot("example-app", "splash-1"));
        new FeedAd(request).load(this, feed, print("feed"), new AdConfig.AdSlot("example-app", "feed-1"));
        new TemplateAd(request).load(this, strip, print("template"), new AdConfig.AdSlot("example-app", "template-1"));
    }

    private static GudaAdCallback print(final String session) {
        return new GudaAdCallback() {
            @Override
            public void result(GudaAdResult result, String detail) {
                // Clicks carry an empty detail, so a click prints as "feed: CLICKED " with a
                // trailing space.
                System.out.println(session + ": " + result + " " + detail);
            }
        };
    }
}
