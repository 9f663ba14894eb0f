package com.sms.internet.speed.meter;

import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AppHarness {

    private int straightOn(LocalBaseActivity activity) {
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
        assertEquals("online, no ad loaded", 1, straightOn(activity));
        Util.setPref(activity, Constant.DISABLE_AD, true);
        assertEquals("ads disabled", 1, straightOn(activity));
        Util.setPref(activity, Constant.DISABLE_AD, false);
        setNetwork(null);
        assertEquals("offline", 1, straightOn(activity));
    }

    @Test
    public void getRandomAdFollowsTheRatios() {
        Util.setPref(app, "google_ad_ratio", 0);
        Util.setPref(app, "facebook_ad_ratio", 100);
        for (int i = 0; i < 50; i++) {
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
        Util.setPref(app, "last_user_ad_update_date", Util.format(System.currentTimeMillis(), "dd-MM-yyyy"));
        assertFalse(Util.checkForAdLoad(app));
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        Util.setPref(app, "last_user_ad_update_date", Util.format(fourDaysAgo, "dd-MM-yyyy"));
        assertTrue(Util.checkForAdLoad(app));
    }

    @Test
    public void processAdCountsOnlyOnlineWithAdsAllowed() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.processAd();
        assertEquals(1, Util.getPref(activity, "ad_counter_progress", 0));
        assertEquals(1, Util.getPref(activity, "Common_Counter", 0));

        Util.setPref(activity, Constant.DISABLE_AD, true);
        activity.processAd();
        Util.setPref(activity, Constant.DISABLE_AD, false);
        setNetwork(null);
        activity.processAd();
        assertEquals(1, Util.getPref(activity, "ad_counter_progress", 0));
    }

    @Test
    public void theCrashHandlerHandsTheThrowableOn() {
        final List<Throwable> handedOn = new ArrayList<>();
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
