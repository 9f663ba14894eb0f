/*
 * Runs the app's home screen: it starts the background data service, seeds ad and prompt settings
 * in preferences on first run, and fills three promoted-app slots from a cached server response.
 * Startup posts two delayed runnables on the shared handler. One, checkConnection, calls
 * UpdateAppData, whose MyUpdateAppDataResponseHandler writes the server settings to preferences
 * and redraws the slots through DisplayMoreAppsData. The other, showRateUsDialog, opens the rating
 * dialog once enough launches are counted in app_open_count. Both runnables must be removed from
 * the handler in onDestroy and on a disabled-account response. Back presses open a confirmation
 * dialog built by showExitDialog, and onResume can raise an update prompt through updateAPKDialog.
 */
package com.sms.internet.speed.meter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sms.internet.speed.meter.healper.DataUrls;
import com.sms.internet.speed.meter.models.ResponceData;
import com.sms.internet.speed.meter.utils.AddUtils;
import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.CustomExceptionHandler;
import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen whose own state is the exit dialog, the three slot views and the slot index order;
 * the rest of its data lives in preferences through Util and in static fields of Constant and
 * StoredData.
 */
public class DashboardActivity extends LocalBaseActivity {
    /**
     * Set to true only when updateAPKDialog is called with force_update 1, and never cleared here;
     * onResume then skips the update prompt. Because it is static it keeps that value across new
     * instances of this activity in the same process.
     */
    public static boolean isShowUpdate = false;
    /**
     * Exit confirmation dialog created in onCreate, wired by showExitDialog and shown from
     * onBackPressed.
     */
    Dialog dialog;
    LinearLayout lyStart;
    /**
     * Ad container inside the exit dialog; its visibility is worked out again on every
     * showExitDialog and onBackPressed, because the ad flag and the network state can change in
     * between.
     */
    private LinearLayout lyGraph, lySettings, addLayoutdialog;
    /**
     * Holds the update AlertDialog built in updateAPKDialog; rateusDialog uses a local variable of
     * the same name, which hides this field inside that method.
     */
    private AlertDialog materialDialog;
    private ImageView img_moreapps_1, img_moreapps_2, img_moreapps_3;
    private TextView txt_moreapps_1, txt_moreapps_2, txt_moreapps_3;
    private TextView tvpolicy;
    /**
     * Posted about two seconds after onCreate, so connectivity is checked again when it runs
     * rather than when it was scheduled.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            if (Util.isInternetConnected(getActivity())) {
                UpdateAppData();
            }
        }
    };
    /**
     * Handles clicks on the three promoted-app images and captions; the store package to open is
     * read from the view's tag, which DisplayMoreAppsData sets for each slot.
     */
    View.OnClickListener mOnClickMoreAppsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ad hooks run on every click, including clicks that end up opening nothing.
            processAd();
            rotateAd();
            try {
                // Cancels a pending rating prompt so it does not appear over the store page the
                // user is going to.
                handler.removeCallbacks(showRateUsDialog);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // The tag is null when DisplayMoreAppsData showed the default placeholders, which set
            // image and text but no tag, so such a click only triggers the ad hooks.
            String package_name = (String) v.getTag();
            if (package_name == null || package_name.length() == 0) {
                // no package to open
            } else if (!Util.isInternetConnected(getActivity())) {
                Util.showToast(getActivity(),
                        getString(R.string.connection_not_available));
            } else if (v == img_moreapps_1 || v == txt_moreapps_1) {
                try {
                    Util.openMarketLink(getActivity(), package_name);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == img_moreapps_2 || v == txt_moreapps_2) {
                try {
                    Util.openMarketLink(getActivity(), package_name);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == img_moreapps_3 || v == txt_moreapps_3) {
                try {
                    Util.openMarketLink(getActivity(), package_name);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

        }
    };
    /**
     * Handles the three navigation tiles; each target activity is started only from the ad
     * callback, so navigation depends on processDirectAd calling onAdsDismissed.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            processAd();
            rotateAd();
            try {
                handler.removeCallbacks(showRateUsDialog);
                // The counter is reset to zero before Util.incrementCommonCounter bumps it, so
                // every tile click starts that count again from zero.
                Util.setPref(getActivity(), "Common_Counter", 0);
                Util.incrementCommonCounter(getActivity());
            } catch (Exception e) {
                Debug.PrintException(e);
            }


            if (v == lyStart) {
                final Intent intent = new Intent(DashboardActivity.this,
                        MainActivity.class);
                processDirectAd(DashboardActivity.this, new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(intent);
                    }
                });
            } else if (v == lySettings) {
                final Intent intent = new Intent(DashboardActivity.this,
                        SettingsActivity.class);
                processDirectAd(DashboardActivity.this, new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(intent);
                    }
                });
            } else if (v == lyGraph) {
                final Intent intent = new Intent(DashboardActivity.this,
                        GraphActivity.class);
                processDirectAd(DashboardActivity.this, new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(intent);
                    }
                });
            }
        }
    };
    /**
     * app_open_count of -1 is the marker for a user who chose to rate, and it stops the prompt for
     * good. Otherwise the dialog opens once the open count reaches rate_us_count. Example: with
     * the first-run value 5, the fifth counted launch raises the count to 5, 5 >= 5 shows the
     * dialog, and rateusDialog sets the count back to 0.
     */
    Runnable showRateUsDialog = new Runnable() {
        @Override
        public void run() {
            // if user click never show dialog again if count == -1
            if (Util.getPref(getActivity(), "app_open_count", 0) != -1 && Util.isInternetConnected(getActivity())) {
                if (Util.getPref(getActivity(), "app_open_count", 0) >= Util.getPref(getActivity(), "rate_us_count", 0)) {
                    rateusDialog();
                }
            }
        }
    };
    /**
     * Order in which server app entries fill the slots: the first three values are indices into
     * addDatas for slots one to three. It is filled lazily by DisplayMoreAppsData.
     */
    List<Integer> AdsRandomPosition = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Zeroes the stored usage data only while StoredData reports that it has not been set.
        if (!StoredData.isSetData) {
            StoredData.setZero();
        }
        // Starts DataService2 only when its static status flag says it is not already running.
        if (!DataService2.service_status) {
            Intent intent = new Intent(this, DataService2.class);
            startService(intent);
        }
        // Sends a broadcast with the package-name action and no extras.
        Intent intentBC = new Intent();
        intentBC.setAction("com.sms.internet.speed.meter");
        sendBroadcast(intentBC);
        // configuring dialog which will be shown wher user is in dashboard and pressed the back button.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.back_dialog);
        // Wires and sizes the exit dialog now; onResume calls it again on every resume.
        showExitDialog();
        initImageLoader();
        // LAST_META_DATE is written only by a successful server fetch, so this first-run seeding
        // runs again on every launch until one fetch succeeds.
        if (Util.getPref(getActivity(), "LAST_META_DATE", "").equals("")) {
            // first time run
            Util.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);
            Util.setPref(getActivity(), Constant.DISABLE_AD, false);
            Util.setPref(getActivity(), "show_ad_after_days", 0);
            Util.setPref(getActivity(), "rotate_data", true);
            Util.setPref(getActivity(), "reload_ad_view", false);
            Util.setPref(getActivity(), "google_ad_ratio", 100);
            Util.setPref(getActivity(), "facebook_ad_ratio", 0);
            Util.setPref(getActivity(), "show_progress", true);
            Util.setPref(getActivity(), "PROGRESS_DELAY", 1000);
            // A stored 0 is treated as unset, so these counts and positions are seeded only when
            // missing, and values already saved from the server survive a re-seed.
            if (Util.getPref(getActivity(), "rate_us_count", 0) == 0) {
                Util.setPref(getActivity(), "rate_us_count", 5);
            }
            if (Util.getPref(getActivity(), "interstitial_position", 0) == 0) {
                Util.setPref(getActivity(), "interstitial_position", 7);
            }
            if (Util.getPref(getActivity(), "direct_position", 0) == 0) {
                Util.setPref(getActivity(), "direct_position", 5);
            }
            if (Util.getPref(getActivity(), "rotate_position", 0) == 0) {
                Util.setPref(getActivity(), "rotate_position", 7);
            }
            // Removing before posting keeps a single pending fetch even if onCreate runs several
            // times.
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        } else if (!Util.getPref(getActivity(), "LAST_META_DATE", "").equals(Util.format(new Date().getTime(), "dd-MM-yyyy"))) {
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        }

        try {
            // Builds a screen summary from the real display metrics; for example 1080 by 1920
            // pixels at 420 dpi gives " (1080 X 1920 Dpi-420)".
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int dens = dm.densityDpi;
            String screen_info = " (" + width + " X " + height + " Dpi-"
                    + dens + ")";
            Util.setPref(getActivity(), "screen_information", screen_info);

            // update user last updated ad data
            String last_update = Util.getPref(getActivity(),
                    "last_user_ad_update_date", "");
            // The ad-update date is written only when it is empty, so it keeps the day of the
            // first launch.
            if (last_update.length() == 0) {
                Util.setPref(getApplicationContext(),
                        "last_user_ad_update_date",
                        Util.format(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        // Replaces the process-wide default handler for uncaught exceptions on every creation of
        // this activity, so it covers every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
                getActivity()));

        lyStart = (LinearLayout) findViewById(R.id.lyStart);
        lySettings = (LinearLayout) findViewById(R.id.lySettings);
        lyGraph = (LinearLayout) findViewById(R.id.lyGraph);

        lyStart.setOnClickListener(mOnClickListener);
        lySettings.setOnClickListener(mOnClickListener);
        lyGraph.setOnClickListener(mOnClickListener);

        img_moreapps_1 = (ImageView) findViewById(R.id.img_moreapps_1);
        img_moreapps_2 = (ImageView) findViewById(R.id.img_moreapps_2);
        img_moreapps_3 = (ImageView) findViewById(R.id.img_moreapps_3);

        txt_moreapps_1 = (TextView) findViewById(R.id.txt_moreapps_1);
        txt_moreapps_2 = (TextView) findViewById(R.id.txt_moreapps_2);
        txt_moreapps_3 = (TextView) findViewById(R.id.txt_moreapps_3);

        img_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);

        // Passing true means that, when online with no cached server data, the slots show generic
        // placeholders rather than the bundled fallback apps.
        DisplayMoreAppsData(true);

        // Counts this launch for the rating prompt unless the -1 "already rated" marker is set.
        if (Util.getPref(getActivity(), "app_open_count", 0) != -1) {
            Util.setPref(getActivity(), "app_open_count",
                    Util.getPref(getActivity(), "app_open_count", 0) + 1);
        }
        handler.removeCallbacks(showRateUsDialog);
        // The rating check runs three seconds after startup; any click on a tile or promoted app
        // before then cancels it.
        handler.postDelayed(showRateUsDialog, 3000);

        // The flag is set by a status-3 server response and cleared by a status 1 or 2 response,
        // so a blocked account sees the notice again at each launch until the server clears it.
        if (Util.getPref(getActivity(), Constant.DISABLE_ACCOUNT, false)) {
            Util.showAlertDialog(getActivity(),
                    getString(R.string.no_service_available), false, true);
        }

        tvpolicy = (TextView) findViewById(R.id.tvpolicy);

        // ORs in the underline flag so the paint flags the view already has are kept.
        tvpolicy.setPaintFlags(tvpolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pr_policy = new Intent(DashboardActivity.this, PrivacyPolicy.class);
                startActivity(pr_policy);

            }
        });
    }


    private void showExitDialog() {
        Window dialogWindow = dialog.getWindow();

        // The dialog window is asked for full width and content height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // ad container is shown only when ads are enabled and the device is online.
        addLayoutdialog = (LinearLayout) dialog.findViewById(R.id.adLayout);
        if (!Util.getPref(getActivity(), Constant.DISABLE_AD, false) && Util.isInternetConnected(getApplicationContext())) {
            addLayoutdialog.setVisibility(View.VISIBLE);
        } else {
            addLayoutdialog.setVisibility(View.GONE);
        }


        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);

        btnyes.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Yes closes the dialog and then finishes this activity, which is how the exit
                // works because onBackPressed never calls super.
                dialog.dismiss();
                finish();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A random ad pick is taken and written to the debug log together with the current banner
        // id.
        int rendomNumber = Util.getRandomAd(getApplicationContext());
        Debug.e(TAG, "*** getRandomAd **" + rendomNumber);

        Debug.e(TAG, "*** google Id in show dialog **" + Constant.addUnitBannerId);

        // Loads an ad into the dialog's container; since this method also runs in onResume, a new
        // load happens on every resume.
        LocalBaseExitDialog localBaseExitDialog = new LocalBaseExitDialog();
        localBaseExitDialog.loadAdonExit(addLayoutdialog, this);


    }

    /**
     * On API 17 and above, shows the exit dialog if it exists and the activity is not destroyed.
     * Otherwise the back press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (dialog != null && !isDestroyed()) {
                // The ad container's visibility is checked again at press time, since ads may have
                // been disabled or the network lost after the dialog was built.
                if (!Util.getPref(getActivity(), Constant.DISABLE_AD, false) && Util.isInternetConnected(getApplicationContext())) {
                    addLayoutdialog.setVisibility(View.VISIBLE);

                } else {
                    addLayoutdialog.setVisibility(View.GONE);
                }
                dialog.show();

            }
        }

    }

    /**
     * on Destroy removing call backs of ads and other activities.
     */
    @Override
    public void onDestroy() {
        // Removes both pending runnables so neither runs against a destroyed activity; errors are
        // only logged so super.onDestroy still runs.
        try {
            AddUtils.addDestory(getActivity());
            handler.removeCallbacks(showRateUsDialog);
            handler.removeCallbacks(checkConnection);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Opens the developer's store listing, or shows a toast when there is no network.
     */
    public void onClickMoreApps(View view) {
        try {
            if (!Util.isInternetConnected(getActivity())) {
                Util.showToast(getActivity(),
                        getString(R.string.connection_not_available));
            } else {
                Util.openMoreAppsMarketLink(getActivity());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void onClickRateUs(View view) {
        try {
            if (!Util.isInternetConnected(getActivity())) {
                Util.showToast(getActivity(),
                        getString(R.string.connection_not_available));
            } else {
                // Sets the -1 marker before opening the store, so the rating prompt never appears
                // again.
                Util.setPref(getActivity(), "app_open_count", -1);
                Util.openMarketLink(getActivity());


            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void onClickShareApp(View view) {
        try {
            processAd();
            rotateAd();
            if (!Util.isInternetConnected(getActivity())) {
                Util.showToast(getActivity(),
                        getString(R.string.connection_not_available));
            } else {
                processAd();
                rotateAd();
                // The share text is the app's store URL, built from this package name.
                String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String text1 = "Check your Daily Internet Usage using \n" + app_url + "\n";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text1);
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds a feedback email to the support address; when an installed handler's package name
     * ends with ".gm" or its activity name contains "gmail", the intent is aimed at that handler,
     * and the last match in the list wins.
     */
    public void onClickFeedback(View view) {
        try {
            if (!Util.isInternetConnected(getActivity())) {
                Util.showToast(getActivity(),
                        getString(R.string.connection_not_available));
            } else {

                String subject = "Feedback for "
                        + getString(R.string.app_name) + " downloaded from ";
                subject += "Google Play Store";

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{getString(R.string.support_address)});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                List<ResolveInfo> matches = getPackageManager()
                        .queryIntentActivities(intent, 0);
                ResolveInfo best = null;
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm")
                            || info.activityInfo.name.toLowerCase().contains(
                            "gmail"))
                        best = info;
                // With no match the intent stays implicit and the system decides which app handles
                // it.
                if (best != null)
                    intent.setClassName(best.activityInfo.packageName,
                            best.activityInfo.name);
                // Online, the email opens only after the ad is dismissed; offline, it opens at
                // once.
                if (Util.isInternetConnected(getActivity())) {
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivity(intent);
                        }
                    });
                } else {
                    startActivity(intent);
                }

            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Shows the rating dialog: the two feedback areas open the feedback email and leave the launch
     * count as it is, while the two rating areas set the -1 marker and open the store.
     */
    public void rateusDialog() {
        try {
            // Resets the launch count first, so after any choice, or after closing the dialog, the
            // next prompt needs another rate_us_count launches.
            Util.setPref(getActivity(), "app_open_count", 0);
            final Dialog materialDialog = new Dialog(
                    Util.GetDialogContext(getActivity()));
            materialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // All layout and listener setup happens only when the dialog has a window.
            if (materialDialog.getWindow() != null) {
                materialDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                // A transparent background and full-screen size let the inflated layout draw its
                // own frame.
                materialDialog.getWindow().setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                View view = getLayoutInflater().inflate(R.layout.dialog_rate_us,
                        null);

                ImageView img_close = (ImageView) view
                        .findViewById(R.id.img_close);
                LinearLayout ll_last2star = (LinearLayout) view
                        .findViewById(R.id.ll_last2star);
                Button ll_rate = (Button) view.findViewById(R.id.ll_rate);
                Button ll_suggestion = (Button) view
                        .findViewById(R.id.ll_suggestion);
                LinearLayout ll_first3star = (LinearLayout) view
                        .findViewById(R.id.ll_first3star);
                materialDialog.setContentView(view);
                materialDialog.show();

                // ll_first3star and ll_suggestion both close the dialog and send feedback, so the
                // rating prompt can return later.
                ll_first3star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (materialDialog != null)
                            materialDialog.dismiss();
                        onClickFeedback(v);
                    }
                });

                ll_suggestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (materialDialog != null)
                            materialDialog.dismiss();
                        onClickFeedback(v);
                    }
                });

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (materialDialog != null)
                            materialDialog.dismiss();
                    }
                });

                // ll_last2star and ll_rate both set the -1 marker before opening the store, which
                // ends future prompts.
                ll_last2star.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (materialDialog != null)
                                materialDialog.dismiss();
                            Util.setPref(getActivity(), "app_open_count", -1);
                            Util.openMarketLink(getActivity());


                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });

                ll_rate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (materialDialog != null)
                                materialDialog.dismiss();
                            Util.setPref(getActivity(), "app_open_count", -1);
                            Util.openMarketLink(getActivity());

                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
            }
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Posts the request parameters from DataUrls asynchronously with a 60-second timeout,
     * redirects on and the user agent stored in preferences; the result arrives in
     * MyUpdateAppDataResponseHandler.
     */
    public void UpdateAppData() {
        if (Util.isInternetConnected(getActivity())) {
            try {
                RequestParams params = DataUrls.getawstart(getActivity());
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(60000);
                client.setEnableRedirects(true);
                client.setUserAgent(Util.getPref(getActivity(), "User_Agent", ""));
                client.post(getActivity(), DataUrls.getUrlAwstart(getActivity()), params, new MyUpdateAppDataResponseHandler());

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Fills the three slots. Offline, each slot gets its bundled app from resources. Online with a
     * cached response of status 1 or 2 and at least one entry, the slots show server entries in
     * AdsRandomPosition order, and each slot beyond the entry count falls back to its bundled app.
     * Online with no cache, the isOnline argument picks untagged placeholders (true) or the
     * bundled apps (false).
     */
    public void DisplayMoreAppsData(boolean isOnline) {
        if (Util.isInternetConnected(getActivity())) {
            if (Util.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String response = Util.getPref(getActivity(), "updateappdata", "");
                Type infoType = new TypeToken<ResponceData>() {
                }.getType();
                ResponceData responceData = new Gson().fromJson(response,
                        infoType);

                if (responceData != null
                        && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                    if (responceData.meta_values != null && responceData.meta_values.addDatas != null
                            && !responceData.meta_values.addDatas.isEmpty()) {
                        Debug.e(TAG,
                                "adData::::" + responceData.meta_values.addDatas.size());
                        // With more than three entries, a shuffled index order is built once per
                        // activity instance and reused later, so the slots stay the same across
                        // refreshes; for example five entries could give [3, 0, 4, 1, 2] and show
                        // entries 3, 0 and 4.
                        if (responceData.meta_values.addDatas.size() > 3) {
                            if (AdsRandomPosition.size() < 1) {
                                for (int i = 0; i < responceData.meta_values.addDatas.size(); i++) {
                                    AdsRandomPosition.add(i);
                                }
                                // Actual arraylist
                                System.out.println("Actual ArrayList:"
                                        + AdsRandomPosition);
                                // Calling shuffleList method to shuffle(randomize) integer values
                                // of arraylist
                                AdsRandomPosition = Util.shuffleList(AdsRandomPosition);
                                // randomize arraylist
                                System.out.println("Random ArrayList:"
                                        + AdsRandomPosition);
                            }
                        } else {
                            // With three or fewer entries the indices go in order; for example two
                            // entries give [0, 1], so slots one and two show server entries and
                            // slot three falls back.
                            for (int i = 0; i < responceData.meta_values.addDatas
                                    .size(); i++) {
                                AdsRandomPosition.add(i);
                            }
                        }
                        if (responceData.meta_values.addDatas.size() >= 1) {
                            txt_moreapps_1.setText(responceData.meta_values.addDatas
                                    .get(AdsRandomPosition.get(0)).name);
                            imageLoader.displayImage(
                                    responceData.meta_values.addDatas.get(AdsRandomPosition.get(0)).image,
                                    img_moreapps_1);
                            // The package name goes on both the image and the caption, so a click
                            // on either opens the same listing.
                            img_moreapps_1.setTag(responceData.meta_values.addDatas.get(AdsRandomPosition.get(0)).package_name);
                            txt_moreapps_1.setTag(responceData.meta_values.addDatas.get(AdsRandomPosition.get(0)).package_name);
                        } else {
                            img_moreapps_1.setImageResource(R.drawable.app_image_1);
                            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                            txt_moreapps_1.setText(R.string.moreapps_1);
                            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        }

                        if (responceData.meta_values.addDatas.size() >= 2) {
                            txt_moreapps_2.setText(responceData.meta_values.addDatas
                                    .get(AdsRandomPosition.get(1)).name);
                            imageLoader
                                    .displayImage(
                                            responceData.meta_values.addDatas.get(AdsRandomPosition.get(1)).image,
                                            img_moreapps_2);
                            img_moreapps_2
                                    .setTag(responceData.meta_values.addDatas
                                            .get(AdsRandomPosition.get(1)).package_name);
                            txt_moreapps_2
                                    .setTag(responceData.meta_values.addDatas
                                            .get(AdsRandomPosition.get(1)).package_name);
                        } else {
                            img_moreapps_2.setImageResource(R.drawable.app_image_2);
                            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                            txt_moreapps_2.setText(R.string.moreapps_2);
                            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        }
                        if (responceData.meta_values.addDatas.size() >= 3) {
                            txt_moreapps_3.setText(responceData.meta_values.addDatas
                                    .get(AdsRandomPosition.get(2)).name);
                            imageLoader
                                    .displayImage(
                                            responceData.meta_values.addDatas.get(AdsRandomPosition.get(2)).image,
                                            img_moreapps_3);
                            img_moreapps_3
                                    .setTag(responceData.meta_values.addDatas
                                            .get(AdsRandomPosition.get(2)).package_name);
                            txt_moreapps_3
                                    .setTag(responceData.meta_values.addDatas
                                            .get(AdsRandomPosition.get(2)).package_name);
                        } else {
                            img_moreapps_3.setImageResource(R.drawable.app_image_3);
                            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                            txt_moreapps_3.setText(R.string.moreapps_3);
                            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        }
                    } else {
                        img_moreapps_1.setImageResource(R.drawable.app_image_1);
                        img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        txt_moreapps_1.setText(R.string.moreapps_1);
                        txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                        img_moreapps_2.setImageResource(R.drawable.app_image_2);
                        img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        txt_moreapps_2.setText(R.string.moreapps_2);
                        txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                        img_moreapps_3.setImageResource(R.drawable.app_image_3);
                        img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        txt_moreapps_3.setText(R.string.moreapps_3);
                        txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    }
                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }
            } else {
                // isOnline is true only from onCreate, when no fetch has finished yet; the
                // response handler passes false, so bundled apps replace placeholders there.
                if (isOnline) {
                    img_moreapps_1
                            .setImageResource(R.drawable.app_image_default);
                    txt_moreapps_1.setText(R.string.moreapps_default);

                    img_moreapps_2
                            .setImageResource(R.drawable.app_image_default);
                    txt_moreapps_2.setText(R.string.moreapps_default);

                    img_moreapps_3
                            .setImageResource(R.drawable.app_image_default);
                    txt_moreapps_3.setText(R.string.moreapps_default);
                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }
            }
        } else {
            img_moreapps_1.setImageResource(R.drawable.app_image_1);
            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
            txt_moreapps_1.setText(R.string.moreapps_1);
            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

            img_moreapps_2.setImageResource(R.drawable.app_image_2);
            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
            txt_moreapps_2.setText(R.string.moreapps_2);
            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

            img_moreapps_3.setImageResource(R.drawable.app_image_3);
            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
            txt_moreapps_3.setText(R.string.moreapps_3);
            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
        }
    }

    /**
     * Shows a non-cancelable update prompt. force_update 1 marks it shown for the process through
     * isShowUpdate; with force_update 2 both buttons finish the given activity after their action.
     */
    public void updateAPKDialog(final Activity activity, int force_update) {
        try {
            if (force_update == 1)
                isShowUpdate = true;
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(
                    activity, R.style.MyAlertDialogStyle);

            alertbuilder.setTitle(R.string.app_update_title);
            alertbuilder.setMessage(R.string.app_update_msg);
            alertbuilder.setCancelable(false);

            alertbuilder.setPositiveButton(R.string.btn_update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                                Util.openMarketLink(getActivity());
                                if (force_update == 2)
                                    activity.finish();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });

            alertbuilder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                                if (force_update == 2)
                                    activity.finish();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            // The dialog is kept in the field and shown before the buttons are styled, because
            // AlertDialog hands out its buttons only after it has been created.
            materialDialog = alertbuilder.create();
            materialDialog.show();

            int currentThemeColor = Color.parseColor("#424242");

            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(currentThemeColor);
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(currentThemeColor);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Shows the update prompt when a fetch found a newer version and the prompt has not been
     * marked shown, passing the stored update_app value as the update mode; the exit dialog is
     * then set up again.
     */
    @Override
    public void onResume() {
        try {
            if (Util.getPref(getActivity(), "isshowupdateDialog", false)
                    && !isShowUpdate)
                updateAPKDialog(getActivity(), Util.getPref(getActivity(), "update_app", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showExitDialog();
        super.onResume();
    }

    /**
     * Class to get response of update
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                // The fetch day is recorded before parsing, so even an empty or unusable body
                // counts as today's fetch and stops more fetches until the date changes.
                Util.setPref(getApplicationContext(), "LAST_META_DATE", Util.format(new Date().getTime(), "dd-MM-yyyy"));
                String response = new String(bytes, "UTF-8");

                if (response.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + response);
                    Type infoType = new TypeToken<ResponceData>() {
                    }.getType();
                    ResponceData responceData = new Gson().fromJson(response,
                            infoType);

                    // Status 1 or 2 caches the raw JSON under updateappdata, which
                    // DisplayMoreAppsData parses later, and clears the account-disabled flag.
                    if (responceData != null
                            && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                        Util.setPref(getActivity(), "updateappdata", response);
                        Util.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);
                        if (responceData.disabled_ad == 1) {
                            Util.setPref(getActivity(), Constant.DISABLE_AD, true);

                        } else {
                            Util.setPref(getActivity(), Constant.DISABLE_AD, false);
                        }

                        Debug.e(TAG, "IsAdViewDisabled Call:" + Util.IsAdViewDisabled(getActivity()));
                        if (responceData.meta_values != null) {


                            // Each ad unit id is replaced only by a non-empty server value, both
                            // in preferences and in the static Constant field used by the running
                            // process.
                            if (!responceData.meta_values.admob_ad_id.banner.equals("")) {
                                Util.setPref(getActivity(), Constant.addUnitBannerId, responceData.meta_values.admob_ad_id.banner);
                                Constant.addUnitBannerId = responceData.meta_values.admob_ad_id.banner;
                            }
                            if (!responceData.meta_values.fb_ad_id.banner.equals("")) {
                                Util.setPref(getActivity(), Constant.addUnitFbBannerId, responceData.meta_values.fb_ad_id.banner);
                                Constant.addUnitFbBannerId = responceData.meta_values.fb_ad_id.banner;
                            }
                            if (!responceData.meta_values.admob_ad_id.interstitial.equals("")) {
                                Util.setPref(getActivity(), Constant.addUnitInterstitialId, responceData.meta_values.admob_ad_id.interstitial);
                                Constant.addUnitInterstitialId = responceData.meta_values.admob_ad_id.interstitial;
                            }
                            if (!responceData.meta_values.fb_ad_id.interstitial.equals("")) {
                                Util.setPref(getActivity(), Constant.addUnitFbInterstitialId, responceData.meta_values.fb_ad_id.interstitial);
                                Constant.addUnitFbInterstitialId = responceData.meta_values.fb_ad_id.interstitial;
                            }
                            if (!responceData.meta_values.fb_ad_id.nativefb.equals("")) {
                                Util.setPref(getActivity(), Constant.FbNativeAd, responceData.meta_values.fb_ad_id.nativefb);
                                Constant.FbNativeAd = responceData.meta_values.fb_ad_id.nativefb;
                            }

                            Util.setPref(getActivity(), "google_ad_ratio", responceData.meta_values.ad_ratio.google_ad_ratio);
                            Util.setPref(getActivity(), "facebook_ad_ratio", responceData.meta_values.ad_ratio.facebook_ad_ratio);

                            // When that other ad network is given the full 100 ratio but its
                            // banner or interstitial id is still empty, the ratios are forced to
                            // 100/0 in favour of the google ratio; for example a ratio of 100 with
                            // an empty banner id is stored as 100 and 0.
                            if ((Constant.addUnitFbBannerId.equals("") || Constant.addUnitFbInterstitialId.equals("")) && responceData.meta_values.ad_ratio.facebook_ad_ratio == 100) {
                                // forcefully google ads shows
                                Util.setPref(getActivity(), "google_ad_ratio", 100);
                                Util.setPref(getActivity(), "facebook_ad_ratio", 0);
                            }

                            Util.setPref(getActivity(), "rate_us_count", responceData.meta_values.rate_us_count);
                            Util.setPref(getActivity(), "PROGRESS_DELAY", responceData.meta_values.progress_delay);

                            // A server value of 1 stores rotate_data as false; any other value
                            // stores true.
                            if (responceData.meta_values.rotate_data == 1)
                                Util.setPref(getActivity(), "rotate_data", false);
                            else
                                Util.setPref(getActivity(), "rotate_data", true);

                            if (responceData.meta_values.show_progress == 1)
                                Util.setPref(getActivity(), "show_progress", true);
                            else
                                Util.setPref(getActivity(), "show_progress", false);

                            // A value of 1 only stores the flag; any other value clears it and
                            // loads an ad right away.
                            if (responceData.meta_values.reload_ad_view == 1) {
                                Util.setPref(getActivity(), "reload_ad_view", true);
                            } else {
                                Util.setPref(getActivity(), "reload_ad_view", false);
                                AddUtils.loadAdd(getActivity());
                            }


                            // Positions arrive as strings, and null or empty values fall back to
                            // the first-run values 7, 5, 7 and 0. A non-numeric string makes
                            // Integer.parseInt throw, and the outer catch then skips every setting
                            // after it.
                            if (responceData.meta_values.interstitial_position != null && responceData.meta_values.interstitial_position.length() > 0)
                                Util.setPref(getActivity(), "interstitial_position", Integer.parseInt(responceData.meta_values.interstitial_position));
                            else
                                Util.setPref(getActivity(), "interstitial_position", 7);

                            if (responceData.meta_values.direct_position != null && responceData.meta_values.direct_position.length() > 0)
                                Util.setPref(getActivity(), "direct_position", Integer.parseInt(responceData.meta_values.direct_position));
                            else
                                Util.setPref(getActivity(), "direct_position", 5);

                            if (responceData.meta_values.rotate_position != null && responceData.meta_values.rotate_position.length() > 0)
                                Util.setPref(getActivity(), "rotate_position", Integer.parseInt(responceData.meta_values.rotate_position));
                            else
                                Util.setPref(getActivity(), "rotate_position", 7);

                            if (responceData.meta_values.show_ad_after_days != null && responceData.meta_values.show_ad_after_days.length() > 0)
                                Util.setPref(getActivity(), "show_ad_after_days", Integer.parseInt(responceData.meta_values.show_ad_after_days));
                            else
                                Util.setPref(getActivity(), "show_ad_after_days", 0);

                            Util.setPref(getActivity(), "update_app", responceData.meta_values.update_app);
                            Util.setPref(getActivity(), "update_url", responceData.meta_values.update_url);
                            Util.setPref(getActivity(), "update_app", responceData.meta_values.update_app);
                            // Modes 1 and 2 ask for an update only when the server's version code
                            // is higher than the installed one; the stored flag lets onResume ask
                            // again later.
                            if (responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) {
                                if (responceData.meta_values.current_version_code > Util.getAppVersionCode(getActivity())) {
                                    Util.setPref(getActivity(), "isshowupdateDialog", true);
                                    updateAPKDialog(DashboardActivity.this, responceData.meta_values.update_app);
                                }
                            }

                            // Redraws the slots from the newly cached response; false makes the
                            // no-cache case show bundled apps.
                            DisplayMoreAppsData(false);
                        }

                    } else if (responceData != null
                            && responceData.statuscode == 3) {
                        // account disabled by the server
                        Util.setPref(getActivity(), Constant.DISABLE_ACCOUNT, true);
                        // Cancels the pending rating prompt and metadata fetch so nothing else
                        // runs for a blocked account.
                        handler.removeCallbacks(showRateUsDialog);
                        handler.removeCallbacks(checkConnection);
                        Util.showAlertDialog(getActivity(),
                                getString(R.string.no_service_available), false,
                                true);
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * A failed request leaves LAST_META_DATE unchanged, so the next onCreate tries again; the
         * slots are redrawn from whatever is cached.
         */
        @Override
        public void onFailure(int statuscode, Header[] header,
                              byte[] bytes, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
            DisplayMoreAppsData(false);
        }
    }
}
