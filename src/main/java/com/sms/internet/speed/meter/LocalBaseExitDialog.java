/*
 * Loads one advertisement into a LinearLayout given by the caller, either a Google AdMob
 * medium-rectangle banner or a Facebook native ad. loadAdonExit stores the layout and the context,
 * which every later method reads, and loadBannerAd then picks the network from Util.getRandomAd: 2
 * selects Facebook and any other value selects Google. The isRetry field marks whether a load is a
 * first attempt, so each network's failure callback may start the other network just once. showAd
 * swaps a view into the layout and shows it unless ads are disabled by preference.
 */
package com.sms.internet.speed.meter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

public class LocalBaseExitDialog {

    public static boolean isFailed = false;
    public AdView mAdmobAdView;
    LinearLayout addLayoutdialog;
    Context context;
    public Handler handler = new Handler();
    String TAG = "LocalBaseExitDialog";
    boolean isAdloaded;
    /**
     * Shared by both networks: true for a first attempt and false for a fallback, which the
     * failure callbacks read to decide whether another try is allowed.
     */
    private boolean isRetry;
    private NativeAd nativeAd;

    /**
     * Must be called before the other methods, since they read addLayoutdialog and context; when
     * offline, nothing is loaded.
     */
    public void loadAdonExit(LinearLayout addLayoutdialog,Context context) {
        this.addLayoutdialog = addLayoutdialog;
        this.context = context;
        if (Util.isInternetConnected(context)) {
            	loadAdd();
        }
    }

    protected void loadAdd() {
        if (Util.isInternetConnected(context)) {
            loadBannerAd();
        }
    }

    protected void loadBannerAd() {
        Debug.e(TAG, "loadBannerAd ||");
        if (!Util.isInternetConnected(context) || addLayoutdialog == null) {
            return;
        }
        // Any exception from choosing or starting a load is logged and swallowed, and the layout
        // is left as it was.
        try {
        	Debug.e(TAG, "loadBannerAd: addlay not null");
        	Debug.e(TAG, "loadBannerAd  IN ||");
        	int rendomNumber=Util.getRandomAd(context);

        	Debug.e(TAG, "*** getRandomAd **"+rendomNumber);

            if(rendomNumber==1){
                loadGoogleBannerAddDialog(true);
            }else if(rendomNumber==2){
                loadFacebooknative(true);
            }else{
                loadGoogleBannerAddDialog(true);
            }

        }catch (Exception e){
            Debug.PrintException(e);

        }

    }

    public void loadGoogleBannerAddDialog(boolean isretry) {
    	isAdloaded = false;
        isRetry = isretry;
        if (addLayoutdialog != null) {
            try {
                // Only API level LOLLIPOP itself matches, not later versions; on it, or on a model
                // name containing "nexus", the container draws with a software layer, and any
                // error in this check is ignored.
                boolean isLollipop = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
                if (isLollipop || isNexus) {
                    addLayoutdialog.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ignore) {
            }
        }

        AdSize adSize;
        String addAdmodId;
        // The ad unit id is read from a stored preference, with Constant.BANNETR_ID as the
        // default.
        addAdmodId = Util.getPref(context, Constant.addUnitBannerId, Constant.BANNETR_ID);
        adSize = AdSize.MEDIUM_RECTANGLE;
        // Create an ad.
        mAdmobAdView = new AdView(context);
        mAdmobAdView.setAdUnitId(addAdmodId);
        mAdmobAdView.setAdSize(adSize);
        mAdmobAdView.setAdListener(adGoogleListener);

        // Start loading the ad in the background.
        mAdmobAdView.loadAd(new AdRequest.Builder().build());
        // The banner goes into the layout at once, before loading finishes; if the load fails, the
        // listener hides the layout.
        showAd(mAdmobAdView);
    }

    // Puts the given ad view, Google's banner or Facebook's rendered native ad, in the layout.
    private void showAd(View adView) {
        if (addLayoutdialog != null) {
            addLayoutdialog.removeAllViews();
            addLayoutdialog.addView(adView);
            // This only ever makes the layout visible and never hides it, so with ads disabled the
            // layout keeps its current visibility.
            if (!Util.getPref(context, Constant.DISABLE_AD, false)) {
                if(addLayoutdialog.getVisibility() == View.GONE){
                	addLayoutdialog.setVisibility(View.VISIBLE);
				}
            }
        }
    }


    private AdListener adGoogleListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // On failure the layout is hidden and the view destroyed. Facebook is tried only after
            // a first attempt, and only when the "google_ad_ratio" preference is exactly 100.
            addLayoutdialog.setVisibility(View.GONE);
            try {
                if (mAdmobAdView != null) {
                    mAdmobAdView.destroy();
                    mAdmobAdView = null;
                }
                // Code to be executed when an ad request fails.

                int ratio_google_ad = Util.getPref(context, "google_ad_ratio", 0);

                if (isRetry && ratio_google_ad == 100) {
                        loadFacebooknative(false);
                }
                Debug.e(TAG, "onAdFailedToLoad: error: " + i);
            } catch (Exception e) {

            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                isAdloaded = true;
                Debug.e(TAG, "onAdLoaded: google");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    public void loadFacebooknative(boolean isretry) {
        isRetry = isretry;

        // The placement id is the preference stored under the key Constant.FbNativeAd, with that
        // same constant as its default.
        nativeAd = new NativeAd(context, Util.getPref(context, Constant.FbNativeAd,Constant.FbNativeAd));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // The failed ad is destroyed and the field cleared before any Google fallback
                // starts.
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                // Native ad failed to load
                int ratio_facebook_ad = Util.getPref(context, "facebook_ad_ratio", 0);

                // Mirrors the Google fallback: one Google attempt, only after a first Facebook
                // attempt, so two failures end the loading.
                if (isRetry && ratio_facebook_ad == 100) {
                        loadGoogleBannerAddDialog(false);
                }
                Debug.e(TAG, "loadAdloadFacebooknative: error: "+error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                // Create native UI using the ad metadata.
                NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.LTGRAY)
                        .setTitleTextColor(Color.WHITE)
                        .setButtonColor(Color.CYAN);

                View nativeAdView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300,attributes);
                // The rendered view replaces any failed banner, and the layout is shown again
                // unless the DISABLE_AD preference is true.
                showAd(nativeAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
}
