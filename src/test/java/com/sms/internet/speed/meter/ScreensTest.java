/*
 * Covers the graph, its polling thread and the settings switch, each reading or writing StoredData
 * and DataService2's static fields, which AppHarness resets before every test.
 */
package com.sms.internet.speed.meter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {

    @Test
    public void theGraphShowsTheUploadSpeedAndSeriesFromStoredData() throws Exception {
        // Index 299 is the newest of the 300 samples, so this is the last point drawn.
        StoredData.uploadList.set(299, 2048L);
        StoredData.uploadSpeed = 2048L;
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
        final TextView upload = (TextView) graph.findViewById(R.id.text_upload);
        // The label is filled by a background poller, so the test waits until it has text.
        waitFor(() -> upload.getText().toString().trim().length() > 0);

        assertEquals("2 KB/s", upload.getText().toString());
        LineChart chart = (LineChart) graph.findViewById(R.id.lineChart);
        assertEquals(1, chart.getData().getDataSetCount());
        ILineDataSet series = chart.getData().getDataSetByIndex(0);
        assertEquals("Upload", series.getLabel());
        assertEquals(300, series.getEntryCount());
        // Entries are plotted in KB/s: 2048 bytes become 2.
        assertEquals(2f, series.getEntryForIndex(299).getY(), 0f);
        assertEquals(256f, chart.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals("2 KB/s", chart.getAxisLeft().getLimitLines().get(0).getLabel());
    }

    @Test
    public void aRecreatedGraphKeepsOnePollingThread() throws Exception {
        // Threads alive before the test are excluded, so only pollers this activity started are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(GraphActivity.class).setup().recreate();
        int pollers = 0;
        // the old poller ends after its current one-second sleep
        for (int wait = 0; wait < 50 && pollers != 1; wait++) {
            Thread.sleep(100);
            pollers = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && (thread.getName().equals("started") || thread.getName().equals("stopped"))) {
                    pollers++;
                }
            }
        }
        assertEquals(1, pollers);
    }

    @Test
    public void theSettingsSwitchTurnsTheSpeedNotificationOffAndOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat notification = (SwitchCompat) settings.findViewById(R.id.switch_notification);
        // Starts checked because the harness sets notification_status to true; each click flips
        // that static flag.
        assertTrue(notification.isChecked());
        notification.performClick();
        assertFalse(DataService2.notification_status);
        notification.performClick();
        assertTrue(DataService2.notification_status);
    }
}
