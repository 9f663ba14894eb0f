/*
 * Static helpers, most built on the default SharedPreferences through typed get and set pairs. The
 * ad rules use those pairs for their counters and for settings from the config response: how many
 * days to wait before ads, the Google/Facebook draw, and when interstitial and rotate ads may
 * show. Other helpers check connectivity, format dates, open store pages with a web fallback, and
 * show toasts and dialogs.
 */
package com.sms.internet.speed.meter.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sms.internet.speed.meter.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Preferences, connectivity, store links and the ad counting rules, on the default
 * SharedPreferences.
 */
public class Util {
    /**
     * Milliseconds in 24 hours, used to turn elapsed time into whole days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        // Every getPref and setPref overload uses this one file, and reading a key with another
        // type's getter throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static long getPref(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getPref call
        // right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String format(long millis, String pattern) {
        // Builds a new formatter on every call, so no instance is shared between threads.
        // Locale.US keeps the digits the same on every device, which the date-based preference
        // keys depend on.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static <T> List<T> shuffleList(List<T> list) {
        // Shuffles in place and returns the argument itself.
        Collections.shuffle(list);
        return list;
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    public static void showAlertDialog(final Activity activity, String message, boolean cancelable,
                                       final boolean finishOnOk) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is already dismissed here; the activity is finished only when
                        // finishOnOk is true.
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static void openMarketLink(Context context) {
        openMarketLink(context, context.getPackageName());
    }

    public static void openMarketLink(Context context, String packageName) {
        openStore(context, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    public static void openMoreAppsMarketLink(Context context) {
        // The publisher name is URL-encoded so spaces and symbols survive in the query.
        String query = "search?q=pub:" + Uri.encode(context.getString(R.string.more_apps_publisher));
        openStore(context, query, query);
    }

    /**
     * Opens the store app at market://path, or the store's web page when no app handles it.
     */
    private static void openStore(Context context, String marketPath, String webPath) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }

    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Debug.PrintException(e);
            return 0;
        }
    }

    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader once per process with the application context; later
        // calls return the same instance.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static boolean IsAdViewDisabled(Context context) {
        return getPref(context, Constant.DISABLE_AD, false);
    }

    public static boolean IsAccountDisabled(Context context) {
        return getPref(context, Constant.DISABLE_ACCOUNT, false);
    }

    /**
     * True once show_ad_after_days whole days have passed since last_user_ad_update_date.
     */
    public static boolean checkForAdLoad(Context context) {
        int days = getPref(context, "show_ad_after_days", 0);
        try {
            // The date is parsed as midnight of that day in the default time zone, and the integer
            // division floors away partial days. With days = 3, a date stored today gives 0
            // (false) and one four days back gives 4 (true).
            Date since = new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .parse(getPref(context, "last_user_ad_update_date", ""));
            return (System.currentTimeMillis() - since.getTime()) / DAY_MILLIS >= days;
        } catch (Exception e) {
            // When the stored date is missing or can't be parsed, ads are allowed only if days is
            // 0 or less.
            return days <= 0;
        }
    }

    /**
     * 1 for Google, 2 for Facebook, drawn by google_ad_ratio against facebook_ad_ratio.
     */
    public static int getRandomAd(Context context) {
        int google = getPref(context, "google_ad_ratio", 100);
        int facebook = getPref(context, "facebook_ad_ratio", 0);
        // A total of 0 would make nextInt throw, so Google is returned instead.
        if (google + facebook <= 0) {
            return 1;
        }
        // nextInt gives a value from 0 up to the sum minus 1. With ratios 30 and 70, values 0 to
        // 29 pick Google, so about 30% of draws.
        return new Random().nextInt(google + facebook) < google ? 1 : 2;
    }

    public static void incrementCommonCounter(Context context) {
        setPref(context, "Common_Counter", getPref(context, "Common_Counter", 0) + 1);
    }

    public static void incrementAdCounter(Context context) {
        setPref(context, "ad_counter_progress", getPref(context, "ad_counter_progress", 0) + 1);
    }

    public static void resetAdCounter(Context context) {
        setPref(context, "ad_counter_progress", 0);
    }

    public static boolean canShowAd(Context context) {
        // With the default position 7, this is true from the seventh counted tap on, until
        // resetAdCounter sets the counter back to 0.
        return getPref(context, "ad_counter_progress", 0) >= getPref(context, "interstitial_position", 7);
    }

    public static void incrementRotateAdCounter(Context context) {
        setPref(context, "rotate_counter", getPref(context, "rotate_counter", 0) + 1);
    }

    /**
     * True on every rotate_position-th counted tap.
     */
    public static boolean canShowRotateAd(Context context) {
        int position = getPref(context, "rotate_position", 7);
        int count = getPref(context, "rotate_counter", 0);
        // With position 7, counts of 7, 14 and 21 give true and a count of 0 never does. A
        // position of 0 or less is rejected before the modulo, which would otherwise divide by
        // zero.
        return position > 0 && count > 0 && count % position == 0;
    }
}
