/*
 * Runs a one-second loop on the main thread. Each tick reads the device's total received and sent
 * byte counters and turns the change since the last tick into speeds. It stores those speeds and
 * their 300-sample history in StoredData's static fields, adds the bytes to today's Wi-Fi or
 * mobile total in SharedPreferences, and then refreshes or removes the notification. onCreate
 * starts the loop and onDestroy stops it and clears the notification. Two static flags are shared
 * with other screens: service_status is true while the service lives, and notification_status, set
 * from the settings switch, is read on every tick.
 */
package com.sms.internet.speed.meter;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sms.internet.speed.meter.utils.Util;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Measures the download and upload speed every second from the device's traffic totals, keeps
 * today's Wi-Fi and mobile bytes, and shows the speeds in an ongoing notification.
 */
public class DataService2 extends Service {
    /**
     * Set true in onCreate and false in onDestroy. It is static, so other screens can read it
     * without binding, and it starts as false in every new process.
     */
    public static boolean service_status = false;
    /**
     * Read by updateNotification on every tick, so a change made in SettingsActivity shows within
     * a second. It starts as true in every new process.
     */
    public static boolean notification_status = true;

    private static final int NOTIFICATION_ID = 1;
    /**
     * Created while the service is constructed, so it posts to the main thread's looper. Every
     * tick, every StoredData write and every notification update runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Shows up to two decimals with no trailing zeros: 1.5 prints as 1.5 and 2.0 prints as 2.
     */
    private final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * -1 means no baseline yet; the first readTraffic call fills both values.
     */
    private long lastRx = -1;
    private long lastTx = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            readTraffic();
            // Reposts itself after every reading, so the loop runs until onDestroy removes the
            // pending post.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        service_status = true;
        // Fills the histories with zeros only once per process, so a restarted service keeps the
        // samples already held in StoredData.
        if (!StoredData.isSetData) {
            StoredData.setZero();
        }
        // The first tick only sets the baseline; speeds start with the second tick.
        handler.post(tick);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it. onCreate then restarts the
        // loop with a fresh baseline.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Comes before cancel so that no pending tick can post the notification again after it is
        // removed.
        handler.removeCallbacks(tick);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        service_status = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first reading is only the baseline; each later one gives the bytes of the past second.
     */
    private void readTraffic() {
        // These are totals since boot across all interfaces, so the difference between two ticks a
        // second apart is the bytes for that second.
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // Example: rx reads 10,000, then 15,120 on the next tick, giving a download of 5,120
        // bytes, shown as 5 KB/s.
        if (lastRx >= 0) {
            // Clamped at 0 when a total drops, so a counter reset never records a negative speed.
            long download = Math.max(0, rx - lastRx);
            long upload = Math.max(0, tx - lastTx);
            StoredData.downloadSpeed = download;
            StoredData.uploadSpeed = upload;
            addSample(StoredData.downloadList, download);
            addSample(StoredData.uploadList, upload);
            // Download and upload are summed here; addToToday splits traffic by network, not by
            // direction.
            addToToday(download + upload);
        }
        // The baseline moves on every tick, so each sample covers only the time since the previous
        // tick, even if the handler ran late.
        lastRx = rx;
        lastTx = tx;
        // Also runs on the baseline tick, so the notification appears at once with whatever speeds
        // StoredData holds.
        updateNotification();
    }

    /**
     * Appends at the end and trims from the front, so the list holds at most SAMPLES values,
     * oldest first. After setZero the list already has 300 values, so each add drops one.
     */
    private void addSample(List<Long> list, long value) {
        list.add(value);
        while (list.size() > StoredData.SAMPLES) {
            list.remove(0);
        }
    }

    /**
     * Adds the bytes to today's Wi-Fi or mobile total in "todaydata". When the day has changed,
     * the finished day's totals move to "historydata" under that date and today starts from 0.
     */
    private void addToToday(long bytes) {
        // Every tick with traffic reads and rewrites this file. apply updates memory at once and
        // writes to disk later.
        SharedPreferences today = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        String date = Util.format(System.currentTimeMillis(), "dd-MM-yyyy");
        // Defaults to today, so on the very first run nothing is moved to history.
        String savedDate = today.getString("DATE", date);
        long wifi = today.getLong("WIFI_DATA", 0);
        long mobile = today.getLong("MOBILE_DATA", 0);
        // On the first tick of a new day the stored totals belong to the saved day. They are
        // written under WIFI_ and MOBILE_ plus that date, which are the keys MonthFragment looks
        // up. This happens even when bytes is 0.
        if (!savedDate.equals(date)) {
            getSharedPreferences("historydata", Context.MODE_PRIVATE).edit()
                    .putLong("WIFI_" + savedDate, wifi)
                    .putLong("MOBILE_" + savedDate, mobile)
                    .apply();
            wifi = 0;
            mobile = 0;
        } else if (bytes == 0) {
            // Same day and no traffic, so the disk write is skipped on idle seconds.
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The network active at this tick gets all of the second's bytes. With no active network,
        // the bytes count as mobile.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            wifi += bytes;
        } else {
            mobile += bytes;
        }
        // Stores the current date as well, so after a rollover the next tick compares against the
        // new day.
        today.edit().putString("DATE", date).putLong("WIFI_DATA", wifi).putLong("MOBILE_DATA", mobile).apply();
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!notification_status) {
            // Cancels rather than skipping, so turning the setting off removes the notification on
            // the next tick.
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        String speeds = "Down: " + speed(StoredData.downloadSpeed) + "  Up: " + speed(StoredData.uploadSpeed);
        // Uses the same id every second, so the single notification is replaced each time.
        // setOnlyAlertOnce keeps the updates silent and setOngoing keeps it from being swiped
        // away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, "speed_meter")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(speeds)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());
    }

    /**
     * Uses 1024-based steps: 500 gives 500 B/s, 1,536 gives 1.5 KB/s, and 2,621,440 gives 2.5
     * MB/s.
     */
    private String speed(long bytes) {
        if (bytes < 1024) {
            return bytes + " B/s";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + " KB/s";
        }
        return df.format(bytes / (1024.0 * 1024)) + " MB/s";
    }
}
