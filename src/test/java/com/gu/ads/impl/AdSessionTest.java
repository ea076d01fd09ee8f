/*
 * Drives the ad sessions under Robolectric against loaders whose canned answers are picked by slot
 * id, so a test's slot name decides between success, error, an empty list or a given host reply.
 * start() builds a fresh Host activity, views and AdRequest before each test, and a test may call
 * it again to switch activity or orientation. A test loads a session, calls idle() so the posted
 * answers run, then checks the results list filled by the shared callback and the Guda log read
 * through host(). Opening stands for a caller-written AdPresenter and exposes its flags and
 * visibility calls.
 */
package com.gu.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vivo_4424_adsdk.R;
import com.gu.mobilead.GudaAdCallback;
import com.gu.mobileada.GudaAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    /**
     * Results are collected in arrival order, and tests compare whole lists, so an extra or a
     * missing callback fails them.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The result name and detail are joined by a space, so an empty detail leaves a trailing
     * space, as in "CLICKED ".
     */
    private final GudaAdCallback callback = (result, detail) -> results.add(result + " " + detail);
    private Host activity;
    private FrameLayout container;
    private FrameLayout frame;
    private AdRequest request;

    /** An app's activity that keeps the window focus it was last told of. */
    public static class Host extends Activity {
        /**
         * The last focus state the window reported; tests read it to see an opening take focus
         * away and give it back.
         */
        boolean focus;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focus = hasFocus;
        }
    }

    /** An opening session as a library caller writes one. */
    static final class Opening extends AdPresenter {
        /**
         * Holds one entry per onAdVisibility call, in order, so tests can check both the count and
         * the flag.
         */
        final List<Boolean> visibility = new ArrayList<>();

        Opening(AdRequest request) {
            super("opening", request);
        }

        @Override
        protected void onAdVisibility(boolean showOnClose) {
            visibility.add(showOnClose);
        }

        @Override
        public void load(Activity activity, ViewGroup viewGroup, GudaAdCallback gudaAdCallback, AdConfig.AdSlot adSlot) {
            super.load(activity, viewGroup, gudaAdCallback, adSlot);
            MMAdConfig config = new MMAdConfig();
            config.setTemplateContainer(viewGroup);
            // The loader uses the slot id the caller passed, so that id picks the canned answer.
            MMAdTemplate loader = new MMAdTemplate(activity, adSlot.slotId);
            loader.onCreate();
            loader.load(config, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                    // Shows only the first ad, in the request's frame, with true as the second
                    // argument; the loaded list must hold at least one ad.
                    showTemplateAd(list.get(0), true, request.frame);
                }

                @Override
                public void onTemplateAdLoadError(MMAdError error) {
                }
            });
        }
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content view before views are added.
        activity = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        frame = new FrameLayout(activity);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The frame starts 100 pixels high; the template tests expect the session to replace that
        // height.
        root.addView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(root);
        // Built after the views; as the latest request it becomes AdRequest.current().
        request = new AdRequest(container, frame);
        GudaAd.GuContext = activity.getApplicationContext();
        GudaAd.mClassLoader = getClass().getClassLoader();
    }

    private static AdConfig.AdSlot slot(String slotId) {
        return new AdConfig.AdSlot("app-1", slotId);
    }

    private static void idle() {
        // Robolectric's main looper runs posted work only when told to. Both the loaders and the
        // host reply are posted, so every load needs an idle() before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the host was handed. */
    private static String host() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Guda")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so this also proves the view
        // was wired.
        assertTrue(view.performClick());
    }

    /**
     * The splash goes over the activity's content view and answers SHOWN with "false". A click on
     * the ad view answers CLICKED, and the host log holds code 1 and then code 2. The checked key
     * order holds because Android's JSONObject keeps insertion order. A click on the ad's corner
     * control then empties the splash container.
     */
    @Test
    public void splashShowsOverTheActivityAndReportsShowAndClick() {
        SplashAd splash = new SplashAd(request);
        splash.load(activity, callback, slot("splash-1"));
        idle();
        assertSame(activity.findViewById(android.R.id.content), splash.container.getParent());
        assertEquals(Arrays.asList("SHOWN false"), results);
        ViewGroup ad = (ViewGroup) splash.container.getChildAt(0);
        click(ad);
        assertEquals(Arrays.asList("SHOWN false", "CLICKED "), results);
        assertTrue(host().contains("\"code\":1,\"c099c005f6f6\":\"false\""));
        assertTrue(host().contains("\"code\":2"));
        click(ad.getChildAt(0));
        assertEquals(0, splash.container.getChildCount());
    }

    /**
     * Tests reuse across loads: slot error-1 fails with code 40001. The second load clears
     * AdSession's finished flag, so its SHOWN is answered instead of being swallowed by the first
     * failure.
     */
    @Test
    public void reusedSplashFailsOnNetworkErrorThenShowsOnItsSecondLoad() {
        SplashAd splash = new SplashAd(request);
        splash.load(activity, callback, slot("error-1"));
        idle();
        splash.load(activity, callback, slot("splash-1"));
        idle();
        assertEquals(2, results.size());
        assertTrue(results.get(0).startsWith("FAILED ") && results.get(0).contains("40001"));
        assertEquals("SHOWN false", results.get(1));
    }

    /**
     * start() swaps in a new activity, frame and request between two rounds of loads on the same
     * session objects. The second round must land in the new activity's content and the new frame,
     * with one view each.
     */
    @Test
    public void splashAndTemplateLoadedAgainFromANewActivityShowInIt() {
        SplashAd splash = new SplashAd(request);
        TemplateAd template = new TemplateAd(request);
        splash.load(activity, callback, slot("splash-1"));
        template.load(activity, frame, callback, slot("template-1"));
        idle();
        start();
        splash.load(activity, callback, slot("splash-1"));
        template.load(activity, frame, callback, slot("template-1"));
        idle();
        assertSame(activity.findViewById(android.R.id.content), splash.container.getParent());
        assertEquals(1, splash.container.getChildCount());
        assertEquals(1, frame.getChildCount());
    }

    /**
     * A feed ad inflates exactly one layout into the container, titled from the ad, with a close
     * control 60 pixels wide. A click on the ad view answers CLICKED and empties the container.
     */
    @Test
    public void feedInflatesOneAdAndAClickEmptiesTheContainer() {
        FeedAd feed = new FeedAd(request);
        feed.load(activity, container, callback, slot("feed-1"));
        idle();
        assertEquals(Arrays.asList("SHOWN true"), results);
        assertEquals(1, container.getChildCount());
        assertEquals("Feed ad", ((TextView) container.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(60, container.findViewById(R.id.close1).getLayoutParams().width);
        click(container.findViewById(R.id.view_ad_view));
        assertEquals(Arrays.asList("SHOWN true", "CLICKED "), results);
        assertEquals(0, container.getChildCount());
    }

    /**
     * With no title, the title view shows the description. The close control removes the ad
     * without any further callback.
     */
    @Test
    public void feedShowsTheDescriptionWithoutTitleAndCloses() {
        new FeedAd(request).load(activity, container, callback, slot("feed-untitled"));
        idle();
        assertEquals("An untitled feed ad", ((TextView) container.findViewById(R.id.title_tv)).getText().toString());
        click(container.findViewById(R.id.close1));
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("SHOWN true"), results);
    }

    /**
     * In landscape the container takes 70% of each screen side, truncated by the int cast (1001 px
     * gives 700), and the ad view lays out horizontally.
     */
    @Test
    public void feedInLandscapeTakesSeventyPercentOfTheScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        start();
        new FeedAd(request).load(activity, container, callback, slot("feed-1"));
        idle();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals((int) (metrics.widthPixels * 0.7d), container.getLayoutParams().width);
        assertEquals((int) (metrics.heightPixels * 0.7d), container.getLayoutParams().height);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) container.findViewById(R.id.view_ad_view)).getOrientation());
    }

    /**
     * An empty ad list is answered as a failure with a fixed detail, and nothing is added.
     */
    @Test
    public void feedFailsOnAnEmptyList() {
        new FeedAd(request).load(activity, container, callback, slot("feed-empty"));
        idle();
        assertEquals(Arrays.asList("FAILED d088dd04e8fd01d12e0d89d9726837adfe"), results);
        assertEquals(0, container.getChildCount());
    }

    /**
     * The loader's error code becomes the detail for the caller and, together with code 3, for the
     * host.
     */
    @Test
    public void failureReachesTheCallerAndTheHost() {
        new FeedAd(request).load(activity, container, callback, slot("error-1"));
        idle();
        assertEquals(Arrays.asList("FAILED 40001"), results);
        assertTrue(host().contains("\"code\":3,\"c099c005f6f6\":\"40001\""));
    }

    /**
     * The strip height is the screen's short side divided by 7.2 and rounded, so a 720 px wide
     * portrait screen gives 100. A click answers at once, but the strip goes only after idle(), so
     * its removal is posted.
     */
    @Test
    public void templateShowsAStripOfTheShortSideAndAClickDestroysIt() {
        new TemplateAd(request).load(activity, frame, callback, slot("template-1"));
        idle();
        assertEquals(Arrays.asList("SHOWN false"), results);
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().widthPixels / 7.2f), frame.getLayoutParams().height);
        click(frame.getChildAt(0));
        assertEquals(Arrays.asList("SHOWN false", "CLICKED "), results);
        idle();
        assertEquals(0, frame.getChildCount());
    }

    /**
     * In landscape the short side is the height, so the strip height follows heightPixels.
     */
    @Test
    public void templateStripInLandscapeTakesTheHeight() {
        RuntimeEnvironment.setQualifiers("+land");
        start();
        new TemplateAd(request).load(activity, frame, callback, slot("template-1"));
        idle();
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().heightPixels / 7.2f), frame.getLayoutParams().height);
    }

    /**
     * A click on the strip's inner control dismisses it with no callback. A second session loaded
     * with a null container answers FAILED with a fixed detail.
     */
    @Test
    public void templateDismissesAndFailsToRenderWithoutContainer() {
        new TemplateAd(request).load(activity, frame, callback, slot("template-1"));
        idle();
        click(((ViewGroup) frame.getChildAt(0)).getChildAt(0));
        idle();
        assertEquals(0, frame.getChildCount());
        new TemplateAd(request).load(activity, null, callback, slot("template-1"));
        idle();
        assertEquals(Arrays.asList("SHOWN false", "FAILED d088c715ffe101d62b448ccf36"), results);
    }

    /**
     * The host reply for template-1 sets all three flags and a 5 second timeout, and
     * onAdVisibility runs once with true. The slot key shows in the host log as written because
     * decode changes nothing.
     */
    @Test
    public void hostReplySetsTheFlagsAndCallsOnAdVisibility() {
        Opening session = new Opening(request);
        session.load(activity, frame, callback, slot("template-1"));
        idle();
        assertTrue(host().contains("\"c389e015\":\"template-1\""));
        assertTrue(session.allowSkip && session.autoRender && session.showOnClose);
        assertEquals(5, session.timeoutSeconds);
        assertEquals(Arrays.asList(true), session.visibility);
    }

    /**
     * A reply that turns the slot off answers SHIELD with an empty detail and reports code 7.
     */
    @Test
    public void disabledReplyShieldsTheSession() {
        new TemplateAd(request).load(activity, frame, callback, slot("template-off"));
        idle();
        assertEquals(Arrays.asList("SHIELD "), results);
        assertTrue(host().contains("\"code\":7"));
    }

    /**
     * A reply that is not JSON resets the flags to false and the timeout to 7, even after a good
     * reply set them, and onAdVisibility runs again with false.
     */
    @Test
    public void replyThatIsNotJsonRestoresTheDefaults() {
        Opening session = new Opening(request);
        session.load(activity, frame, callback, slot("template-1"));
        idle();
        session.load(activity, frame, callback, slot("template-bad"));
        idle();
        assertFalse(session.allowSkip || session.autoRender || session.showOnClose);
        assertEquals(7, session.timeoutSeconds);
        assertEquals(Arrays.asList(true, false), session.visibility);
    }

    /**
     * An opening answers OPEN, reports code 21, hands the extras to the host and makes the
     * container 900 wide. While it shows, the request is paused, its openings count is 1 and the
     * activity has lost focus. A click on the ad, or on its inner control after a reload, unpauses
     * the request and gives focus back.
     */
    @Test
    public void openingPausesTheRequestUntilClickOrDismissal() {
        Opening session = new Opening(request);
        session.load(activity, frame, callback, slot("template-1"));
        idle();
        assertEquals(Arrays.asList("OPEN "), results);
        assertTrue(host().contains("\"code\":21"));
        assertTrue(host().contains("setOtherAdJsonObect {\"d480\":"));
        assertEquals(900, container.getLayoutParams().width);
        assertTrue(request.paused);
        assertEquals(1, request.openings);
        assertFalse(activity.focus);
        click(frame.getChildAt(0));
        assertEquals(Arrays.asList("OPEN ", "CLICKED "), results);
        assertTrue(!request.paused && activity.focus);
        idle();
        session.load(activity, frame, callback, slot("template-1"));
        idle();
        assertFalse(activity.focus);
        click(((ViewGroup) frame.getChildAt(0)).getChildAt(0));
        assertTrue(!request.paused && activity.focus);
    }
}
