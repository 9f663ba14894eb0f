/*
 * Keeps one Google banner in static fields for the whole process. loadAdd builds the banner and
 * requests an ad; the listener flags record whether that request is still running or has loaded.
 * Screens take the same view through getAdView and forward pause, resume and destroy to it.
 * checkForloadAdd starts a request only when nothing is loaded or in flight, so calls from several
 * screens never run two requests at once.
 */
package com.sms.internet.speed.meter.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * One Google banner shared by every screen while reload_ad_view is off.
 */
public class AddUtils {
    private static AdView adView;
    private static boolean isLoaded = false;
    private static boolean isLoading = false;

    public static void loadAdd(Context context) {
        if (adView != null) {
            adView.destroy();
        }
        isLoaded = false;
        isLoading = true;
        // Built on the application context, so the shared view holds no activity after that screen
        // closes.
        adView = new AdView(context.getApplicationContext());
        // Reads the stored id under addUnitBannerId's current value, falling back to the built-in
        // default when none is stored.
        adView.setAdUnitId(Util.getPref(context, Constant.addUnitBannerId, Constant.BANNETR_ID));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only isLoading is cleared, so the next checkForloadAdd call retries the request.
                isLoading = false;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void checkForloadAdd(Context context) {
        if (!isLoaded && !isLoading) {
            loadAdd(context);
        }
    }

    public static boolean isAdloaded(Context context) {
        return adView != null && isLoaded;
    }

    public static boolean isAdNotNull(Context context) {
        return adView != null;
    }

    public static AdView getAdView(Context context) {
        // A view can have only one parent, and adding one that still has a parent throws, so it is
        // detached from the previous screen's layout first.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    public static void resumeAdd(Context context) {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void pauseAdd(Context context) {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void addDestory(Context context) {
        if (adView != null) {
            adView.destroy();
            // Setting it to null makes isAdNotNull false and lets the next checkForloadAdd build a
            // fresh banner.
            adView = null;
        }
        isLoaded = false;
        isLoading = false;
    }
}
