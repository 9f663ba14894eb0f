/*
 * Robolectric tests of the ad rules and crash chaining, built on AppHarness, which provides app,
 * setNetwork and launchDashboard. Two subclasses report an ad as filled: the Google one only
 * counts show calls, and the Facebook one fires displayed and then dismissed when shown. Tests put
 * them in LocalBaseActivity's static slots, and the @After method empties those slots between
 * tests. Preference-driven rules are checked by writing the same keys Util reads and asserting on
 * the results or the counters.
 */
package com.sms.internet.speed.meter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AppHarness {

    /** A Google interstitial the ad server filled; show only counts. */
    private static class FilledGoogleInterstitial extends com.google.android.gms.ads.InterstitialAd {
        int shown;

        FilledGoogleInterstitial(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            // Always reports loaded, so code that checks isLoaded before showing reaches show.
            return true;
        }

        @Override
        public void show() {
            // Counts the call instead of displaying anything, so a test can assert how many times
            // the ad was shown.
            shown++;
        }
    }

    /** A Facebook interstitial the ad server filled; the user closes it as soon as it shows. */
    private static class FilledFbInterstitial extends com.facebook.ads.InterstitialAd {
        /**
         * Kept so that show can fire the callbacks registered by the code under test.
         */
        private InterstitialAdListener listener;

        FilledFbInterstitial(Context context) {
            super(context, "filled");
        }

        @Override
        public void setAdListener(InterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public void show() {
            // Fires displayed and then dismissed in one call, as if the user closed the ad at
            // once, so any dismissal handling runs synchronously inside show.
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    @After
    public void dropSharedInterstitials() {
        // The slots are static, so without this a fake ad would carry over into later tests.
        LocalBaseActivity.googleInterstitialAd = null;
        LocalBaseActivity.fbInterstitialAd = null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself and not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int straightOn(LocalBaseActivity activity) {
        // An array so the anonymous listener can increment it. The count is read right after the
        // call, so only a synchronous callback is counted.
        final int[] dismissed = {0};
        activity.processDirectAd(activity, new LocalBaseActivity.OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                dismissed[0]++;
            }
        });
        return dismissed[0];
    }

    @Test
    public void processDirectAdGoesStraightOnWhenNoAdCanShow() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each case expects onAdsDismissed exactly once when no ad is shown: first online with
        // nothing loaded, then with ads disabled, then offline.
        assertEquals("online, no ad loaded", 1, straightOn(activity));
        Util.setPref(activity, Constant.DISABLE_AD, true);
        assertEquals("ads disabled", 1, straightOn(activity));
        // Ads are allowed again before going offline, so the offline case is tested on its own.
        Util.setPref(activity, Constant.DISABLE_AD, false);
        setNetwork(null);
        assertEquals("offline", 1, straightOn(activity));
    }

    @Test
    public void closingAShownFacebookInterstitialContinuesTheNavigation() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LocalBaseActivity.fbInterstitialAd = new FilledFbInterstitial(activity);
        LocalBaseActivity.googleInterstitialAd = null;
        // The counter is set to 1 before each call. The listener is expected exactly once, both
        // when the Google slot is empty and when it holds an unloaded interstitial, while the
        // filled Facebook ad is present.
        Util.setPref(activity, "ad_counter_progress", 1);
        assertEquals("no Google interstitial", 1, straightOn(activity));
        LocalBaseActivity.googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        Util.setPref(activity, "ad_counter_progress", 1);
        assertEquals("Google interstitial not loaded", 1, straightOn(activity));
    }

    @Test
    public void aLoadedGoogleInterstitialShowsWhenThereIsNoFacebookOne() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FilledGoogleInterstitial google = new FilledGoogleInterstitial(activity);
        LocalBaseActivity.googleInterstitialAd = google;
        LocalBaseActivity.fbInterstitialAd = null;
        // With a loaded Google ad and no Facebook one, this call is expected to show the Google ad
        // exactly once.
        activity.onDownloadInterstitalAD(activity);
        assertEquals(1, google.shown);
    }

    @Test
    public void theExitAdFallsBackOnceAndShowsTheFallbackThatLoads() throws Exception {
        LinearLayout slot = new LinearLayout(app);
        Util.setPref(app, "google_ad_ratio", 100);
        Util.setPref(app, "facebook_ad_ratio", 100);
        new LocalBaseExitDialog().loadAdonExit(slot, app);
        // Idling one second runs every task due on the main looper. ZERO as the next task time
        // means none is left, so loading stopped after each network failed once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("no request left after both failed once", Duration.ZERO,
                shadowOf(getMainLooper()).getNextScheduledTaskTime());

        // A Facebook ratio of 0 makes getRandomAd always pick Google. The test then expects the
        // Facebook NativeAd held in the private nativeAd field to be the fallback request.
        Util.setPref(app, "facebook_ad_ratio", 0);
        LocalBaseExitDialog exitAd = new LocalBaseExitDialog();
        exitAd.loadAdonExit(slot, app);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        NativeAd fallback = (NativeAd) field(exitAd, "nativeAd");
        ((NativeAdListener) field(fallback, "adListener")).onAdLoaded(fallback);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
    }

    @Test
    public void getRandomAdFollowsTheRatios() {
        Util.setPref(app, "google_ad_ratio", 0);
        Util.setPref(app, "facebook_ad_ratio", 100);
        for (int i = 0; i < 50; i++) {
            // With ratios 0 and 100, nextInt(100) is never below 0, so every draw returns 2. The
            // reversed ratios below always return 1.
            assertEquals(2, Util.getRandomAd(app));
        }
        Util.setPref(app, "google_ad_ratio", 100);
        Util.setPref(app, "facebook_ad_ratio", 0);
        for (int i = 0; i < 50; i++) {
            assertEquals(1, Util.getRandomAd(app));
        }
    }

    @Test
    public void adsLoadOnlyOnceShowAdAfterDaysHavePassed() {
        Util.setPref(app, "show_ad_after_days", 3);
        // Stored as today, so 0 whole days have passed, which is fewer than 3.
        Util.setPref(app, "last_user_ad_update_date", Util.format(System.currentTimeMillis(), "dd-MM-yyyy"));
        assertFalse(Util.checkForAdLoad(app));
        // Four days back parses to midnight of that day, so 4 whole days have passed, which meets
        // 3.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        Util.setPref(app, "last_user_ad_update_date", Util.format(fourDaysAgo, "dd-MM-yyyy"));
        assertTrue(Util.checkForAdLoad(app));
    }

    @Test
    public void processAdCountsOnlyOnlineWithAdsAllowed() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Online with ads allowed, so one call raises both counters to 1.
        activity.processAd();
        assertEquals(1, Util.getPref(activity, "ad_counter_progress", 0));
        assertEquals(1, Util.getPref(activity, "Common_Counter", 0));

        Util.setPref(activity, Constant.DISABLE_AD, true);
        activity.processAd();
        Util.setPref(activity, Constant.DISABLE_AD, false);
        setNetwork(null);
        // Neither the ads-disabled call nor the offline call may count, so the counter stays at 1.
        activity.processAd();
        assertEquals(1, Util.getPref(activity, "ad_counter_progress", 0));
    }

    @Test
    public void theCrashHandlerHandsTheThrowableOn() {
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before launchDashboard. The test then expects whatever default handler exists
        // after the launch to pass this same throwable to the recorder exactly once.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.add(throwable);
            }
        });
        launchDashboard();
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
    }
}
