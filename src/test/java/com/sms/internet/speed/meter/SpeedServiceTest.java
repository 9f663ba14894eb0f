/*
 * Runs DataService2 against Robolectric's traffic counters. rx and tx hold the running byte
 * totals, and traffic adds one second's worth and advances the paused main looper by a second, so
 * the service takes one sample. The tests then read StoredData, the todaydata and historydata
 * preferences and the posted notifications. They also check DataReceiver, the main screen's daily
 * list and its logging thread.
 */
package com.sms.internet.speed.meter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.sms.internet.speed.meter.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedServiceTest extends AppHarness {
    private int rx = 10000;
    private int tx = 5000;

    private void startService() {
        ShadowTrafficStats.setTotalRxBytes(rx);
        ShadowTrafficStats.setTotalTxBytes(tx);
        // Totals are set before create, so the first second is measured from 10000 and 5000 rather
        // than from zero.
        Robolectric.buildService(DataService2.class, new Intent(app, DataService2.class)).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /** Lets one second of traffic pass. */
    private void traffic(int down, int up) {
        ShadowTrafficStats.setTotalRxBytes(rx += down);
        ShadowTrafficStats.setTotalTxBytes(tx += up);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SharedPreferences today() {
        return app.getSharedPreferences("todaydata", 0);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void eachSecondBecomesSpeedsSamplesTodaysBytesAndANotification() {
        startService();
        assertTrue(DataService2.service_status);
        traffic(1536, 1024);

        // Speeds are bytes per second over the last one-second step: 1536 down, 1024 up.
        assertEquals(1536L, (long) StoredData.downloadSpeed);
        assertEquals(1024L, (long) StoredData.uploadSpeed);
        assertEquals(300, StoredData.downloadList.size());
        assertEquals(1536L, (long) StoredData.downloadList.get(299));
        assertEquals(1024L, (long) StoredData.uploadList.get(299));
        // Only the newest sample at index 299 has changed; older slots keep their zero.
        assertEquals(0L, (long) StoredData.uploadList.get(298));
        // Without setNetwork the traffic counts as mobile: 1536 + 1024 = 2560 bytes.
        assertEquals(2560, today().getLong("MOBILE_DATA", 0));
        assertEquals(0, today().getLong("WIFI_DATA", 0));
        // 1536 / 1024 = 1.5 and 1024 / 1024 = 1, shown in KB/s.
        assertEquals("Down: 1.5 KB/s  Up: 1 KB/s",
                notifications().get(0).extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        traffic(100, 0);
        assertEquals(100, today().getLong("WIFI_DATA", 0));
        assertEquals(2560, today().getLong("MOBILE_DATA", 0));

        DataService2.notification_status = false;
        traffic(0, 0);
        // Switching the flag off removes the notification already posted, not just further
        // updates.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aNewDayMovesTodaysTotalsToTheHistory() {
        // A stored DATE other than today, with totals 7 and 9, makes the first tick a day change.
        today().edit().putString("DATE", "01-01-2000").putLong("WIFI_DATA", 7).putLong("MOBILE_DATA", 9).commit();
        startService();
        traffic(50, 50);
        SharedPreferences history = app.getSharedPreferences("historydata", 0);
        assertEquals(7, history.getLong("WIFI_01-01-2000", 0));
        assertEquals(9, history.getLong("MOBILE_01-01-2000", 0));
        // The old totals move under WIFI_ and MOBILE_ keys suffixed with the old date, and today
        // restarts with this tick's 100 mobile bytes.
        assertEquals(100, today().getLong("MOBILE_DATA", 0));
        assertEquals(0, today().getLong("WIFI_DATA", 0));
        assertEquals(Util.format(System.currentTimeMillis(), "dd-MM-yyyy"), today().getString("DATE", ""));
    }

    @Test
    public void theReceiverStartsTheServiceOnlyWhenItIsNotRunning() {
        // service_status is the guard: when true, the start request is skipped.
        DataService2.service_status = true;
        new DataReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        DataService2.service_status = false;
        new DataReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(DataService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theMainScreenListsTodayAndTheEarlierDaysOfThisMonth() {
        today().edit().putString("DATE", Util.format(System.currentTimeMillis(), "dd-MM-yyyy"))
                .putLong("WIFI_DATA", 1572864).putLong("MOBILE_DATA", 2147483648L).commit();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is listed only when it falls in the current month, so on the first of a month
        // the list holds today alone.
        boolean sameMonth = yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        String date = Util.format(yesterday.getTimeInMillis(), "dd-MM-yyyy");
        app.getSharedPreferences("historydata", 0).edit()
                .putLong("WIFI_" + date, 1048576).putLong("MOBILE_" + date, 3145728).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(" Mobile: 2GB Wifi: 1.5MB  ", ((TextView) main.findViewById(R.id.tv_today)).getText().toString());
        ListView month = (ListView) main.findViewById(R.id.lv_month);
        DataInfo todayRow = (DataInfo) month.getAdapter().getItem(0);
        assertEquals("2GB", todayRow.mobile);
        // 2 GB plus 1.5 MB still shows as 2GB, so the format drops that fraction at GB scale.
        assertEquals("2GB", todayRow.total);
        assertEquals(sameMonth ? 2 : 1, month.getAdapter().getCount());
        if (sameMonth) {
            DataInfo earlier = (DataInfo) month.getAdapter().getItem(1);
            assertEquals(date, earlier.date);
            assertEquals("1MB", earlier.wifi);
            assertEquals("3MB", earlier.mobile);
            assertEquals("4MB", earlier.total);
        }
    }

    @Test
    public void theMainScreenStopsItsLoggingThreadWhenDestroyed() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        // join waits at most 2 s, so a thread that ignores destroy makes the test fail rather than
        // hang.
        main.dataThread.join(2000);
        assertFalse(main.dataThread.isAlive());
    }
}
