/*
 * Places a banner ad in a LinearLayout and shows full-screen interstitials from two ad networks,
 * Google and Facebook, for any activity that extends this class. The reload_ad_view preference
 * picks the banner mode. In reload mode each activity builds its own Google or Facebook AdView,
 * chosen by Util.getRandomAd, and a failure listener may fall back once to the other network.
 * Otherwise the layout receives the view from AddUtils once AddUtils reports it loaded. All timing
 * goes through one Handler and the startLoadAdd, waitforloadAD and hideUnhideAd runnables, which
 * clearAdView, removeAd and onDestroy cancel. The two interstitials are static: onResume requests
 * one, and onDownloadInterstitalAD or processDirectAd later show whichever is loaded, with
 * processDirectAd reporting the close through OnAdsListner.
 */
package com.sms.internet.speed.meter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sms.internet.speed.meter.utils.AddUtils;
import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

import java.util.ArrayList;

/**
 * Banners only appear if the subclass layout has a LinearLayout. By default it is R.id.adLayout,
 * which the banner loaders look up while addLayout is still null; startLoadAdd(int) can name
 * another id.
 */
public class LocalBaseActivity extends AppCompatActivity {
    /**
     * Static, so one Facebook interstitial is shared by every activity that extends this class.
     * LoadAdFbInterstitial replaces it, and onDestroy of any such activity destroys it and sets it
     * to null.
     */
    static InterstitialAd fbInterstitialAd;
    /**
     * Static Google interstitial shared by all instances. LoadGoogleInterstital replaces it only
     * when it is null or not loaded, so a loaded ad carries over from one activity to the next.
     */
    static com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public static ArrayList<String> imageArray = new ArrayList<>();
    public static ArrayList<String> imageArrayRedo = new ArrayList<>();
    /**
     * Uses the runtime class, so log lines carry the subclass name rather than this base class.
     */
    public String TAG = getClass().getName();
    public ImageLoader imageLoader;
    /**
     * Created during activity construction, so it uses the main thread's Looper; every runnable
     * posted here runs on the UI thread and may change views directly.
     */
    public Handler handler = new Handler();
    /**
     * Stays null until startLoadAdd(int) or a banner loader finds it with findViewById, which is
     * why nearly every method checks it before use.
     */
    protected LinearLayout addLayout;
    private AdView mAdmobAdView;
    private com.facebook.ads.AdView mFbAdView;
    private ProgressDialog progressDialog;
    private boolean isDisplayed = false;
    private boolean isInterloaded = false;
    boolean isgooglePreloaded = false;
    /**
     * True only during a first banner attempt. A failure listener clears it before falling back to
     * the other network, so a fallback that also fails does not bounce back a second time.
     */
    private boolean isRetry = false;
    /**
     * Listener for this activity's own Google banner. The isAdloaded flag it sets is what
     * loadBannerAd uses to skip a reload and what rotateAd needs before rotating.
     */
    private AdListener adGoogleListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                isAdloaded = false;
                // The failed view is destroyed and dropped so the next loadBannerAd does not find
                // a non-null mAdmobAdView and builds a fresh one.
                if (mAdmobAdView != null) {
                    mAdmobAdView.destroy();
                    mAdmobAdView = null;
                }
                Debug.e("LocalBaseActivity", "isRetry:|| " + isRetry);
                // Falls back to Facebook only on the first failure and only when google_ad_ratio
                // is exactly 100. For example, with ratio 100 and isRetry true,
                // loadFacebookBannerAdd(false) runs and sets isRetry false, so a Facebook failure
                // after that ends the chain. With ratio 50 the slot stays empty.
                if (isRetry) {
                    isRetry = false;
                    if (Util.getPref(getActivity(), "google_ad_ratio", 0) == 100) {
                        loadFacebookBannerAdd(false);
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                isAdloaded = true;
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };
    /**
     * Mirror of adGoogleListener for the Facebook banner. The two listeners share isAdloaded and
     * isRetry, since only one banner is loading at a time.
     */
    com.facebook.ads.AdListener adFacebookListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                isAdloaded = false;
                if (mFbAdView != null) {
                    mFbAdView.destroy();
                    mFbAdView = null;
                }
                if (isRetry) {
                    isRetry = false;
                    // Falls back to Google only on the first failure and only when
                    // facebook_ad_ratio is exactly 100. The fallback call passes false, so a
                    // second failure does not return here.
                    if (Util.getPref(getActivity(), "facebook_ad_ratio", 0) == 100) {
                        loadGoogleBannerAdd(false);
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                isAdloaded = true;
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
    /**
     * Posted 1500 ms after startLoadAdd(int). The connection is checked again at run time because
     * it may have dropped during the delay.
     */
    protected Runnable startLoadAdd = new Runnable() {

        @Override
        public void run() {

            if (Util.isInternetConnected(LocalBaseActivity.this.getActivity())) {
                loadAdd();
            }
        }
    };
    /**
     * One polling step, reposted by loadAdd itself. It skips its own connectivity check because
     * loadAdd does that check first and stops polling when offline.
     */
    protected Runnable waitforloadAD = new Runnable() {

        @Override
        public void run() {

            loadAdd();
        }
    };
    /**
     * True once the banner this activity shows has loaded: its own AdView in reload mode, or the
     * AddUtils ad otherwise.
     */
    protected boolean isAdloaded = false;
    /**
     * Starts true, so a first hideUnhideAd run just makes the layout visible rather than hiding
     * it.
     */
    protected boolean isHide = true;
    /**
     * Loaded from the rotate_data preference. When true, hideUnhideAd only makes the layout
     * visible and never hides it.
     */
    protected boolean isHideUnhideStop = false;
    private boolean isFromGoogle = false;
    private boolean isFromFB = false;
    /**
     * A two-step blink. If isHideUnhideStop is false and isHide is false, the run hides the
     * layout, sets isHide true and reposts itself for 3000 ms. The next run sees isHide true,
     * shows the layout and does not repost. So one rotation hides the banner for about three
     * seconds and then restores it.
     */
    protected Runnable hideUnhideAd = new Runnable() {

        @Override
        public void run() {
            // Stop mode always ends in a visible layout with isHide false, whatever the previous
            // state.
            if (LocalBaseActivity.this.isHideUnhideStop) {
                LocalBaseActivity.this.isHide = false;
                if (addLayout != null && addLayout.getVisibility() == View.GONE) {
                    addLayout.setVisibility(View.VISIBLE);
                }
            } else if (!LocalBaseActivity.this.isHide) {
                LocalBaseActivity.this.isHide = true;
                if (addLayout != null && addLayout.getVisibility() == View.VISIBLE) {
                    addLayout.setVisibility(View.GONE);
                }
                handler.postDelayed(hideUnhideAd, 3000);
            } else {
                LocalBaseActivity.this.isHide = false;
                if (addLayout != null && addLayout.getVisibility() == View.GONE) {
                    addLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns this typed as FragmentActivity, so code written like fragment code can call
     * getActivity() unchanged.
     */
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Clears both the disk and memory caches each time it is called, so images load again from
     * their source after initialization.
     */
    public void initImageLoader() {
        try {
            imageLoader = Util.initImageLoader(getActivity());
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Returns at once if offline or if addLayout is null. In reload mode an already loaded Google
     * view is kept. The early return looks only at mAdmobAdView, so when a Facebook banner is
     * showing a network is picked again.
     */
    protected void loadBannerAd() {
        Debug.e(TAG, "LocalBaseActivity :: 111");
        Debug.e(TAG, "loadBannerAd ||");
        if (!Util.isInternetConnected(getActivity()))
            return;
        if (addLayout == null) {
            return;
        }
        try {
            if (Util.getPref(getActivity(), "reload_ad_view", false)) {
                if (mAdmobAdView != null && isAdloaded) {
                    return;
                }
                Debug.e(TAG, "loadBannerAd  IN ||");
                int num = Util.getRandomAd(getApplicationContext());
                Debug.e(TAG, "*** getRandomAd **" + num);
                // getRandomAd returns 1 for Google and 2 for Facebook; any other value also goes
                // to Google, so Google is the default. Both calls pass true, which allows one
                // fallback to the other network.
                if (num == 1) {
                    loadGoogleBannerAdd(true);
                } else if (num == 2) {
                    loadFacebookBannerAdd(true);
                } else {
                    loadGoogleBannerAdd(true);
                }
            } else {
                Debug.e(TAG, "loadGoogleBannerAdd AddUtils.getAdView Call");
                // Non-reload mode: any previous child is removed and the view from
                // AddUtils.getAdView is added, with the layout forced visible.
                addLayout.removeAllViews();
                addLayout.setVisibility(View.VISIBLE);
                addLayout.addView(AddUtils.getAdView(getActivity()));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void loadGoogleBannerAdd(boolean isretry) {
        Debug.e(TAG, "LocalBaseActivity :: 789");

        Debug.e(TAG, "loadGoogleBannerAdd Call|||" + Util.getPref(getActivity(), Constant.addUnitBannerId, Constant.BANNETR_ID));
        // isAdloaded and isRetry are reset before loadAd, so the listener callbacks that follow
        // see this attempt's state.
        isAdloaded = false;
        isRetry = isretry;
        if (addLayout == null) {
            addLayout = (LinearLayout) findViewById(R.id.adLayout);
            try {
                // Software layer on API level exactly 21 or on any model whose name contains
                // nexus. startLoadAdd(int) uses API 21 or higher instead, so which method first
                // finds the layout decides the rule.
                boolean isLollipop = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
                if (isLollipop || isNexus) {
                    addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        // The previous view is destroyed before being replaced so it stops loading. The new view
        // reuses adGoogleListener, so the shared flags carry over.
        if (mAdmobAdView != null)
            mAdmobAdView.destroy();
        mAdmobAdView = new AdView(getActivity());
        // The ad unit comes from a preference, falling back to Constant.BANNETR_ID when none is
        // stored.
        mAdmobAdView.setAdUnitId(Util.getPref(getActivity(), Constant.addUnitBannerId, Constant.BANNETR_ID));
        mAdmobAdView.setAdSize(AdSize.BANNER);
        mAdmobAdView.setAdListener(adGoogleListener);
        Debug.e(TAG, "loadGoogleBannerAdd:--------- ");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobAdView.loadAd(adRequest);

        // The view is attached right after loadAd is called, not on load. The slot is shown at
        // once and adGoogleListener sets isAdloaded later.
        if (addLayout != null) {
            addLayout.removeAllViews();
            addLayout.addView(mAdmobAdView);
            if (addLayout.getVisibility() == View.GONE) {
                Debug.e(TAG, "LocalBaseActivity :: 000");
                addLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as loadGoogleBannerAdd but for Facebook. Unlike the Google version it is public,
     * and only Resources.NotFoundException is caught here.
     */
    public void loadFacebookBannerAdd(boolean isretry) {

        try {
            Debug.e(TAG, "loadFacebookBannerAdd Call ||");
            isAdloaded = false;
            isRetry = isretry;
            if (addLayout == null) {
                addLayout = (LinearLayout) findViewById(R.id.adLayout);
                try {
                    boolean isLollipop = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                    boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
                    if (isLollipop || isNexus) {
                        addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }


            Debug.e("LocalBaseActivity", "isRetry:|| " + isretry);
            if (mFbAdView != null)
                mFbAdView.destroy();
            // A first attempt uses the fixed 320x50 size. A fallback call, with isretry false,
            // uses BANNER_HEIGHT_50, whose width follows the container.
            if (isretry) {
                mFbAdView = new com.facebook.ads.AdView(getActivity(), Util.getPref(getActivity(), Constant.addUnitFbBannerId, Constant.FB_BANNERID),
                        com.facebook.ads.AdSize.BANNER_320_50);
            } else {
                mFbAdView = new com.facebook.ads.AdView(getActivity(), Util.getPref(getActivity(), Constant.addUnitFbBannerId, Constant.FB_BANNERID),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            }
            mFbAdView.setAdListener(adFacebookListener);
            mFbAdView.loadAd();
            if (addLayout != null) {
                addLayout.removeAllViews();
                addLayout.addView(mFbAdView);
                if (addLayout.getVisibility() == View.GONE) {
                    addLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Entry point for subclasses. It reads rotate_data into isHideUnhideStop, looks up the layout
     * by the given id only if addLayout is still null, and after the checks schedules a banner
     * load 1500 ms later.
     */
    public void startLoadAdd(int resID) {
        Debug.e(TAG, "LocalBaseActivity :: 456");
        isHideUnhideStop(Util.getPref(getActivity(), "rotate_data", false));
        if (addLayout == null) {
            addLayout = (LinearLayout) findViewById(resID);
            try {
                boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
                if (isLollipop || isNexus) {
                    addLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        try {
            // If Util.checkForAdLoad says no, or the account or ad view is disabled, or there is
            // no network, removeAd clears the slot and cancels pending work instead of scheduling
            // a load.
            if (Util.checkForAdLoad(getActivity())) {
                if (Util.IsAccountDisabled(getActivity()) || Util.IsAdViewDisabled(getActivity()) || !Util.isInternetConnected(getActivity())) {
                    removeAd();
                    return;
                }
                // The pending run is removed first, so repeated calls (onResume calls this each
                // time the shared ad is loaded) leave only one queued.
                handler.removeCallbacks(startLoadAdd);
                handler.postDelayed(startLoadAdd, 1500);
            } else {
                removeAd();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Offline, it returns at once. In non-reload mode this polls every 1500 ms until AddUtils
     * reports the shared ad loaded. The poll only ends when the network is gone, the ad loads, or
     * clearAdView, removeAd or onDestroy removes waitforloadAD.
     */
    protected void loadAdd() {
        if (!Util.isInternetConnected(getActivity()))
            return;

        // Removing any queued poll first keeps at most one waitforloadAD pending, even when
        // loadAdd is called from several places.
        handler.removeCallbacks(waitforloadAD);
        if (Util.getPref(getActivity(), "reload_ad_view", false)) {
            loadBannerAd();
        } else {
            // The AddUtils ad is ready, so it is attached, and hideUnhideAd runs after 3000 ms.
            // With isHide at its starting value of true, that run simply makes the layout visible.
            if (AddUtils.isAdloaded(getActivity())) {
                loadBannerAd();
                isAdloaded = true;
                handler.removeCallbacks(hideUnhideAd);
                handler.postDelayed(hideUnhideAd, 3000);
            } else {
                // While waiting, the empty slot is hidden, AddUtils is asked to load, and the same
                // check runs again in 1500 ms.
                isAdloaded = false;
                if (addLayout != null && addLayout.getVisibility() == View.VISIBLE) {
                    addLayout.setVisibility(View.GONE);
                }
                AddUtils.checkForloadAdd(getActivity());
                handler.postDelayed(waitforloadAD, 1500);
            }
        }
    }

    /**
     * A setter despite its name. rotateAd and startLoadAdd(int) refresh it from rotate_data before
     * hideUnhideAd reads it.
     */
    protected void isHideUnhideStop(boolean isFlag) {
        isHideUnhideStop = isFlag;
    }

    /**
     * Counts every call that has a loaded banner. When Util.canShowRotateAd allows it, isHide is
     * set false and hideUnhideAd runs right away. With rotate_data false that hides the banner for
     * 3000 ms and then shows it again; with rotate_data true it only makes sure the banner is
     * visible.
     */
    public void rotateAd() {
        try {
            Debug.e(TAG, "rotateAd Call");
            if (addLayout != null && isAdloaded) {
                Debug.e(TAG, "rotateAd Call with add loaded");
                Util.incrementRotateAdCounter(getActivity());
                if (Util.canShowRotateAd(getActivity())) {
                    isHideUnhideStop(Util.getPref(getActivity(), "rotate_data", false));
                    Debug.e(TAG, "canShowRotateAd Now");
                    isHide = false;
                    handler.removeCallbacks(hideUnhideAd);
                    handler.post(hideUnhideAd);
                }
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * All three runnables are cancelled in every mode, but the views are only cleared in
     * non-reload mode. The parameter shadows the isHide field: true gives GONE, which frees the
     * space, and false gives INVISIBLE, which keeps the space.
     */
    public void clearAdView(boolean isHide) {
        try {
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
        try {
            if (!Util.getPref(getActivity(), "reload_ad_view", false)) {
                if (addLayout != null) {
                    addLayout.removeAllViews();
                    if (isHide) {
                        if (addLayout.getVisibility() == View.VISIBLE) {
                            addLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (addLayout.getVisibility() == View.VISIBLE) {
                            addLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Cancels all pending work, empties and hides the slot, and destroys the Google banner. The
     * AddUtils ad is destroyed only when it exists and is loaded. mFbAdView is not touched here;
     * onDestroy destroys it.
     */
    public void removeAd() {
        try {
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);
            if (addLayout != null) {
                addLayout.removeAllViews();
                if (addLayout.getVisibility() == View.VISIBLE) {
                    addLayout.setVisibility(View.GONE);
                }
            }
            try {
                if (AddUtils.isAdNotNull(getActivity())) {
                    if (AddUtils.isAdloaded(getActivity())) {
                        AddUtils.addDestory(getActivity());
                    }
                }
                isAdloaded = false;
                if (mAdmobAdView != null) {
                    mAdmobAdView.destroy();
                    mAdmobAdView = null;
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Each resume asks for an interstitial; LoadInterstitialAd does nothing if the network it
     * picks already has a loaded ad. When the AddUtils ad is loaded, it is resumed and banner
     * scheduling restarts through startLoadAdd(R.id.adLayout).
     */
    @Override
    protected void onResume() {

        super.onResume();

        Debug.e(TAG, "LocalBaseActivity :: 123");
        LoadInterstitialAd();
        Debug.e(TAG, "0");
        try {
            if (AddUtils.isAdNotNull(getActivity())) {
                if (AddUtils.isAdloaded(getActivity())) {
                    AddUtils.resumeAdd(getActivity());
                    Debug.e(TAG, "1");
                    startLoadAdd(R.id.adLayout);
                }
            }
            if (mAdmobAdView != null) {
                Debug.e(TAG, "2");
                mAdmobAdView.resume();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Pauses the AddUtils ad and the Google banner before super.onPause, the reverse of onResume,
     * which resumes them after super.onResume.
     */
    @Override
    protected void onPause() {

        try {
            if (AddUtils.isAdNotNull(getActivity())) {
                if (AddUtils.isAdloaded(getActivity())) {
                    AddUtils.pauseAdd(getActivity());
                }
            }
            if (mAdmobAdView != null) {
                mAdmobAdView.pause();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onPause();
    }

    /**
     * Queued runnables are removed first so none of them runs and touches views after the activity
     * is gone. Because fbInterstitialAd is static, destroying it here also clears it for other
     * activities, while googleInterstitialAd is kept.
     */
    @Override
    protected void onDestroy() {

        try {
            handler.removeCallbacks(startLoadAdd);
            handler.removeCallbacks(waitforloadAD);
            handler.removeCallbacks(hideUnhideAd);
            Debug.e(TAG, "Desttoy");
            if (mAdmobAdView != null) {
                mAdmobAdView.destroy();
                mAdmobAdView = null;
            }
            if (mFbAdView != null) {
                mFbAdView.destroy();
                mFbAdView = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Needs progressDialog to be set by initProgressDialog first, as both callers do. After
     * PROGRESS_DELAY ms (default 1000) the ad is shown if it is loaded; if not, a new load is
     * started instead.
     */
    public void ShowGoogleAdAfterDelay() {
        try {
            if (googleInterstitialAd != null) {

                //loading google ad


                progressDialog.show();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                            googleInterstitialAd.show();
                        } else {
                            LoadGoogleInterstital();
                        }
                    }
                }, Util.getPref(getActivity(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Facebook counterpart of ShowGoogleAdAfterDelay, with the same precondition on progressDialog
     * and the same PROGRESS_DELAY wait.
     */
    public void ShowFBAdAfterDelay() {
        try {
            if (fbInterstitialAd != null) {
                //loading fb ad

                progressDialog.show();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {
                            LoadAdFbInterstitial();
                        }
                    }
                }, Util.getPref(getActivity(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Installs fresh listeners on both interstitials, replacing those from HandleGoogleInters and
     * HandleFbInters, so closing an ad loads the next one instead of notifying a caller. It
     * returns early when googleInterstitialAd is null, so a Facebook-only state never shows
     * anything here.
     */
    public void onDownloadInterstitalAD(final Activity activity) {

        try {

            if (!Util.isInternetConnected(getActivity()))
                return;
            if (Util.IsAdViewDisabled(activity))
                return;
            if (googleInterstitialAd == null)
                return;

            googleInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    Debug.e(TAG, "onAdClosed");
                    Util.resetAdCounter(activity);
                    LoadInterstitialAd();
                }

                @Override
                public void onAdOpened() {

                    super.onAdOpened();
                    Debug.e(TAG, "onAdOpened");
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (isFromFB) {
                        isFromFB = false;
                    }

                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                    Debug.e(TAG, "onAdLoaded");


                }

                // If Google failed and Facebook is loaded, Facebook is shown and isFromGoogle is
                // set, so Facebook's onError does not switch back to Google. If Google reports
                // loaded after all, it is shown.
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    super.onAdFailedToLoad(errorCode);
                    Debug.e(TAG, "LoadGoogleInterstital: fail to load ");
                    if (!googleInterstitialAd.isLoaded()) {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            isFromGoogle = true;
                            fbInterstitialAd.show();
                        }
                    } else {
                        googleInterstitialAd.show();
                    }
                }
            });

            //google end here

            //fb start here
            if (fbInterstitialAd != null)
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError error) {

                    if (!isFromGoogle) {
                        isFromFB = true;
                        if (googleInterstitialAd != null && googleInterstitialAd.isLoaded())
                            googleInterstitialAd.show();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {


                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (isFromGoogle) {
                        isFromGoogle = false;
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Util.resetAdCounter(activity);
                    LoadInterstitialAd();
                }
            });
            //fb ends here
            Debug.e(TAG, "*** DISABLE_AD **" + Util.IsAdViewDisabled(activity));

            if (!Util.IsAdViewDisabled(activity)) {

                boolean isShowGoogle = true;
                int num = Util.getRandomAd(getApplicationContext());
                // These loaded states are snapshots taken before the choice, and the show calls
                // below test them again.
                boolean isGoogleAdLoaded = googleInterstitialAd.isLoaded();
                boolean isFacebookAdLoaded = fbInterstitialAd != null && fbInterstitialAd.isAdLoaded();

                Debug.e(TAG, "*** getRandomAd **" + num);

                boolean isAdLoaded = false;
                // num 1 or any value other than 2 tries Google first and then Facebook; num 2
                // tries Facebook first. For example, with num 2, Facebook not loaded and Google
                // loaded, the result is isAdLoaded true and isShowGoogle true.
                if (num == 1) {
                    isAdLoaded = googleInterstitialAd.isLoaded();
                    if (isAdLoaded) {
                        isShowGoogle = true;
                    } else {
                        isAdLoaded = fbInterstitialAd != null && fbInterstitialAd.isAdLoaded();
                        isShowGoogle = false;
                    }
                } else if (num == 2) {
                    isAdLoaded = fbInterstitialAd != null && fbInterstitialAd.isAdLoaded();
                    isShowGoogle = false;
                    if (!isAdLoaded) {
                        isAdLoaded = googleInterstitialAd.isLoaded();
                        isShowGoogle = true;
                    }
                } else {
                    isAdLoaded = googleInterstitialAd.isLoaded();
                    isShowGoogle = true;
                    if (!isAdLoaded) {
                        isAdLoaded = fbInterstitialAd != null && fbInterstitialAd.isAdLoaded();
                        isShowGoogle = false;
                    }
                }

                Debug.e(TAG, "*******************************************************");
                Debug.e(TAG, "*** isAdLoaded : " + isAdLoaded);
                Debug.e(TAG, "*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                Debug.e(TAG, "*** isFacebookAdLoaded : " + isFacebookAdLoaded);
                Debug.e(TAG, "*** isShowGoogle: " + isShowGoogle);
                Debug.e(TAG, "*******************************************************");

                if (isAdLoaded) {
                    // With show_progress on, a new dialog is made and the ad appears after
                    // PROGRESS_DELAY; otherwise it is shown at once.
                    if (Util.getPref(activity, "show_progress", false)) {


                        progressDialog = initProgressDialog();

                        if (isShowGoogle) {
                            if (isGoogleAdLoaded) {
                                ShowGoogleAdAfterDelay();
                            }
                        } else {
                            if (isFacebookAdLoaded) {
                                ShowFBAdAfterDelay();
                            }
                        }
                    } else {
                        if (isShowGoogle) {
                            if (isGoogleAdLoaded) {
                                Debug.e(TAG, "isGoogleAdLoaded");
                                googleInterstitialAd.show();
                            }
                        } else {
                            if (isFacebookAdLoaded) {
                                fbInterstitialAd.show();
                            }
                        }
                    }
                } else {
                    // Nothing is loaded, so a load is started and the next call may find an ad
                    // ready.
                    LoadInterstitialAd();
                }
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Same 1/2/other mapping as the banner choice: only 2 picks Facebook, and every other value
     * picks Google.
     */
    public void LoadInterstitialAd() {
        int num = Util.getRandomAd(getApplicationContext());
        Debug.e(TAG, "*** getRandomAd **" + num);
        if (num == 1) {
            LoadGoogleInterstital();
        } else if (num == 2) {
            LoadAdFbInterstitial();
        } else {
            LoadGoogleInterstital();
        }
    }

    /**
     * The counters only move when ads are allowed, the account and ad view are enabled and the
     * device is online. Util.canShowAd is then called with the updated counters.
     */
    public void processAd() {
        try {
            if (Util.checkForAdLoad(getActivity())) {
                if (!Util.IsAccountDisabled(getActivity())) {
                    if (!Util.IsAdViewDisabled(getActivity())) {
                        if (Util.isInternetConnected(getActivity())) {
                            Util.incrementCommonCounter(getActivity());
                            Util.incrementAdCounter(getActivity());
                            Util.canShowAd(getActivity());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Every path that shows no ad calls onAdsDismissed and then applies the fade transition, so
     * the caller always continues. onAdsListner must be non-null, because it is called directly on
     * those paths.
     */
    public void processDirectAd(final Activity activity, final OnAdsListner onAdsListner) {
        try {
            if (!Util.isInternetConnected(getActivity()) || Util.IsAdViewDisabled(activity)) {
                onAdsListner.onAdsDismissed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
            boolean isAdLoaded = false;
            boolean isShowGoogle = false;

            boolean isGoogleAdLoaded = false;
            boolean isFacebookAdLoaded = false;
            Debug.e(TAG, "ProcessDir");
            // With both interstitials null the caller is released at once and no load is started.
            if (googleInterstitialAd != null || fbInterstitialAd != null) {
                isDisplayed = true;
                // When Google is non-null, only its listener is replaced here. The Facebook
                // interstitial gets the caller's listener below, when it is the one shown.
                if (googleInterstitialAd != null) {
                    if (googleInterstitialAd != null) {
                        Debug.e(TAG, "processDirectAd: googleInterstial is not null....");
                        HandleGoogleInters(activity, onAdsListner);
                    } else {
                        Debug.e(TAG, "processDirectAd: googleInterstial is null....");
                        LoadGoogleInterstital();
                    }
                } else if (fbInterstitialAd != null) {
                    Debug.e(TAG, "processDirectAd: FaceboookInterstial is not null....");
                    HandleFbInters(activity, null);
                } else {
                    Debug.e(TAG, "processDirectAd: FaceboookInterstial is null....");
                    LoadAdFbInterstitial();
                }

            } else {
                onAdsListner.onAdsDismissed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }

            // The ad is skipped when the Constant.DISABLE_AD preference is set, which is checked
            // here in addition to Util.IsAdViewDisabled above.
            if (!Util.getPref(activity, Constant.DISABLE_AD, false)) {

                if (googleInterstitialAd != null)
                    isGoogleAdLoaded = googleInterstitialAd.isLoaded();
                if (fbInterstitialAd != null)
                    isFacebookAdLoaded = fbInterstitialAd.isAdLoaded();

                // Here Google is preferred whenever it is loaded, with no random choice; Facebook
                // is used only when Google is not loaded.
                if (isGoogleAdLoaded) {
                    isAdLoaded = true;
                    isShowGoogle = true;
                } else if (isFacebookAdLoaded) {
                    isAdLoaded = true;
                    isShowGoogle = false;
                }

                Debug.e(TAG, "*******************************************************");
                Debug.e(TAG, "*** isAdLoaded : " + isAdLoaded);
                Debug.e(TAG, "*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                Debug.e(TAG, "*** isFacebookAdLoaded : " + isFacebookAdLoaded);
                Debug.e(TAG, "*** isShowGoogle: " + isShowGoogle);
                Debug.e(TAG, "*******************************************************");
                if (isAdLoaded) {

                    Debug.e("LocalBaseActivity", "counter: " + Util.getPref(activity, "ad_counter_progress", 0));
                    Debug.e("LocalBaseActivity", "PROGRESS_AD_COUNT: " + Util.getPref(activity, "progress_ad_count", 1));

                    // An ad is shown only once ad_counter_progress (default 0) has reached
                    // progress_ad_count (default 1). For example, with a threshold of 3, a counter
                    // of 2 releases the caller without an ad and a counter of 3 shows one.
                    if (Util.getPref(activity, "progress_ad_count", 1) <= Util.getPref(activity, "ad_counter_progress", 0)) {

                        if (Util.getPref(activity, "show_progress", false)) {

                            progressDialog = initProgressDialog();

                            if (isShowGoogle) {
                                if (isGoogleAdLoaded) {
                                    ShowGoogleAdAfterDelay();
                                }
                            } else {
                                if (isFacebookAdLoaded) {
                                    // The caller's listener is put on the Facebook interstitial
                                    // just before it is shown, so its dismissal reaches
                                    // onAdsDismissed.
                                    HandleFbInters(activity, onAdsListner);
                                    ShowFBAdAfterDelay();
                                }
                            }
                        } else {
                            if (isShowGoogle) {
                                if (isGoogleAdLoaded) {
                                    Debug.e(TAG, "isGoogleAdLoaded");
                                    googleInterstitialAd.show();
                                }
                            } else {
                                if (isFacebookAdLoaded) {
                                    HandleFbInters(activity, onAdsListner);
                                    fbInterstitialAd.show();
                                }
                            }
                        }


                    } else {
                        onAdsListner.onAdsDismissed();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    onAdsListner.onAdsDismissed();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                onAdsListner.onAdsDismissed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * On close this variant resets the counter and applies the fade transition without notifying
     * anyone. On failure it shows Facebook if loaded, or else starts a Facebook load.
     */
    private void HandleGoogleInters(final Activity activity) {
        if (googleInterstitialAd != null) {

            Debug.e(TAG, "HandleGoogleInters: ----" + googleInterstitialAd.isLoaded());
            googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Debug.e(TAG, "process ******* onAdClosed");
                    Util.resetAdCounter(activity);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isFromFB) {
                        isFromFB = false;
                    }
                    Debug.e(TAG, "process---Localbase onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Debug.e(TAG, "process ------ onAdLoaded");

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (!googleInterstitialAd.isLoaded()) {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            isFromGoogle = true;
                            fbInterstitialAd.show();
                        } else {
                            LoadAdFbInterstitial();
                        }
                    } else {
                        googleInterstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * The listener replaces any earlier Google listener. LoadGoogleInterstital passes null, so
     * after a fresh load a close notifies no caller until processDirectAd installs one again.
     */
    private void HandleGoogleInters(final Activity activity, final OnAdsListner onAdsListner) {
        if (googleInterstitialAd != null) {

            Debug.e(TAG, "HandleGoogleInters: ----" + googleInterstitialAd.isLoaded());
            googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // This listener and Facebook's dismiss listener in HandleFbInters forward the
                    // close event to onAdsListner.
                    super.onAdClosed();
                    Debug.e(TAG, "process ******* onAdClosed");
                    Util.resetAdCounter(activity);
                    if (onAdsListner != null) {
                        onAdsListner.onAdsDismissed();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isFromFB) {
                        isFromFB = false;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // If Facebook is loaded it is shown, with isFromGoogle marking the switch. If
                    // not, a Facebook load starts only when google_ad_ratio is exactly 100.
                    super.onAdFailedToLoad(errorCode);
                    Debug.e(TAG, "onAdFailedToLoad: googleInterstial ");
                    if (!googleInterstitialAd.isLoaded()) {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            isFromGoogle = true;
                            fbInterstitialAd.show();
                        } else if (Util.getPref(getActivity(), "google_ad_ratio", 0) == 100) {
                            LoadAdFbInterstitial();
                        }
                    } else {
                        googleInterstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier Facebook listener. With a null onAdsListner, as from
     * LoadAdFbInterstitial and one processDirectAd branch, a dismissal only resets the counter.
     */
    private void HandleFbInters(final Activity activity, final OnAdsListner onAdsListner) {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                    Debug.e(TAG, "FacebookInterstial processdir onError: ");
                    // When Google is loaded this only sets isFromFB and does not show it.
                    // Otherwise a Google load starts only when facebook_ad_ratio is exactly 100.
                    if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                        isFromFB = true;
                        Debug.e(TAG, "onError: ----Facebook error show google GoogleInt show: ");
                    } else {
                        if (Util.getPref(getActivity(), "facebook_ad_ratio", 0) == 100) {
                            LoadGoogleInterstital();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    Debug.e(TAG, "ProcessDir fb");

                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override

                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Closes the wait dialog that ShowFBAdAfterDelay opened and clears
                    // isFromGoogle now that an ad is on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isFromGoogle) {
                        isFromGoogle = false;
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // activity is passed straight to Util.resetAdCounter.
                    Util.resetAdCounter(activity);
                    if (onAdsListner != null) {
                        onAdsListner.onAdsDismissed();
                    }
                }
            });
        }
    }

    /**
     * A loaded ad is kept. Otherwise a new instance replaces the static field with this activity
     * as its context, starts loading, and gets the listener-free HandleGoogleInters listener.
     */
    public void LoadGoogleInterstital() {
        try {
            if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                Debug.e(TAG, "LoadGoogleInterstital: loaded ");
                return;
            } else {
                Debug.e(TAG, "LoadGoogleInterstital: not loaded ");
                googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                googleInterstitialAd.setAdUnitId(Util.getPref(getActivity(), Constant.addUnitInterstitialId, Constant.INTERSTITIAL_ID));
                AdRequest adRequest = new AdRequest.Builder().build();
                googleInterstitialAd.loadAd(adRequest);
                HandleGoogleInters(getActivity(), null);
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Keeps a loaded ad. Otherwise it creates a new instance from the stored unit id (default
     * Constant.FB_INTERSTITIAL_ID), starts loading it and installs a listener with no caller.
     */
    public void LoadAdFbInterstitial() {
        try {
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                Debug.e(TAG, "LoadAdFbInterstitial: loaded ");
                return;
            } else {
                Debug.e(TAG, "LoadAdFbInterstitial: not loaded ");
                fbInterstitialAd = new InterstitialAd(this,
                        Util.getPref(getActivity(), Constant.addUnitFbInterstitialId, Constant.FB_INTERSTITIAL_ID));
                fbInterstitialAd.loadAd();
                HandleFbInters(getActivity(), null);
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Any dialog still showing is dismissed before the field is replaced, so at most one is
     * visible. With rotate_data on, the dialog cannot be cancelled by the user and only the ad
     * callbacks dismiss it.
     */
    public ProgressDialog initProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(Util.GetDialogContext(getActivity()));
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("");
        progressDialog.setIndeterminate(true);
        if (Util.getPref(getActivity(), "rotate_data", false)) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    /**
     * Below API 23 it returns true, since storage permissions are granted at install time. From
     * API 23 both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be granted, with WRITE
     * checked first.
     */
    public boolean canReadWritePermission() {

        boolean flag = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // for android version < marshmallow
            flag = true;
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return flag;
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return flag;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Counters are updated and a rotation may be triggered before finish(), which replaces
     * super.onBackPressed here, so every back press counts toward the ad thresholds.
     */
    @Override
    public void onBackPressed() {
        processAd();
        rotateAd();
        getActivity().finish();
    }

    /**
     * Called when no interstitial will be shown or when the interstitial shown is closed, so the
     * caller can continue.
     */
    public interface OnAdsListner {
        void onAdsDismissed();
    }
}
