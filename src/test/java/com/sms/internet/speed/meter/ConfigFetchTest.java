/*
 * Checks the config fetch that the dashboard starts on launch against the local ConfigServer. It
 * covers the request sent, what gets stored, and how the dashboard reacts to the served JSON, to
 * special status codes and to an unreachable server. Where a test needs a different answer, it
 * changes the served body before launching. Each test then waits on a pref, a tag or a dialog,
 * since the answer arrives on an HTTP thread and is applied through the main looper.
 */
package com.sms.internet.speed.meter;

import android.app.Dialog;
import android.widget.TextView;

import com.sms.internet.speed.meter.healper.DataUrls;
import com.sms.internet.speed.meter.utils.Constant;
import com.sms.internet.speed.meter.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;

import configserver.ConfigServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest extends AppHarness {

    private DashboardActivity launchAndFetch() {
        DashboardActivity dashboard = launchDashboard();
        // Advances the paused main looper's clock by two seconds, running whatever the dashboard
        // posted or scheduled within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return dashboard;
    }

    private static String servedConfig() throws Exception {
        // The exact text the server sends by default, so tests can compare stored or modified
        // copies against it.
        return new String(Files.readAllBytes(Paths.get(ConfigServer.DEFAULT_CONFIG)), StandardCharsets.UTF_8);
    }

    @Test
    public void firstLaunchPostsTheDeviceParametersAndAppliesTheAnswer() throws Exception {
        // Read before launch, so the key is the field's value before any fetch has run.
        String bannerKey = Constant.addUnitBannerId;
        final DashboardActivity dashboard = launchAndFetch();
        waitFor(() -> Util.getPref(dashboard, "LAST_META_DATE", "").length() > 0);

        ByteArrayOutputStream form = new ByteArrayOutputStream();
        // Rebuilds the form body the app would post and parses it the same way the server did, so
        // the comparison covers every parameter and its value.
        DataUrls.getawstart(dashboard).getEntity(null).writeTo(form);
        assertEquals(ConfigServer.parseForm(form.toString("UTF-8")), server.lastParams());

        // After a successful answer, LAST_META_DATE holds today in dd-MM-yyyy form.
        assertEquals(Util.format(new Date().getTime(), "dd-MM-yyyy"), Util.getPref(dashboard, "LAST_META_DATE", ""));
        assertEquals(servedConfig(), Util.getPref(dashboard, "updateappdata", ""));
        TextView slot = (TextView) dashboard.findViewById(R.id.txt_moreapps_3);
        assertEquals("Served App Three", slot.getText().toString());
        assertEquals("com.example.served.three", slot.getTag());
        assertEquals("served-banner-id", Util.getPref(dashboard, bannerKey, ""));
    }

    @Test
    public void aHigherServedVersionShowsTheUpdateDialog() throws Exception {
        // Turns the update flag on and raises the served version code to 99, which should bring up
        // the update dialog.
        server.setResponse(servedConfig().replace("\"update_app\": 0", "\"update_app\": 1")
                .replace("\"current_version_code\": 1", "\"current_version_code\": 99"));
        final DashboardActivity dashboard = launchAndFetch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Util.getPref(dashboard, "isshowupdateDialog", false));
    }

    @Test
    public void theSameServedVersionShowsNoUpdateDialog() throws Exception {
        // Flag value 2 with current_version_code left at 1 must not open any dialog.
        server.setResponse(servedConfig().replace("\"update_app\": 0", "\"update_app\": 2"));
        final DashboardActivity dashboard = launchAndFetch();
        waitFor(() -> Util.getPref(dashboard, "LAST_META_DATE", "").length() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void status3ShowsTheAccountDisabledAlert() throws Exception {
        server.setResponse("{\"statuscode\": 3}");
        final DashboardActivity dashboard = launchAndFetch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.no_service_available),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(Util.getPref(dashboard, Constant.DISABLE_ACCOUNT, false));
    }

    @Test
    public void withTheServerDownTheSlotsShowTheBundledApps() throws Exception {
        server.stop();
        final DashboardActivity dashboard = launchAndFetch();
        final TextView slot = (TextView) dashboard.findViewById(R.id.txt_moreapps_1);
        waitFor(() -> slot.getTag() != null);
        assertEquals(dashboard.getString(R.string.moreapps_1), slot.getText().toString());
        assertEquals(dashboard.getString(R.string.moreapps_package_1), slot.getTag());
        // A failed fetch records no fetch date.
        assertEquals("", Util.getPref(dashboard, "LAST_META_DATE", ""));
    }
}
