/*
 * Exercises DashboardActivity under Robolectric: what a launch starts and counts, and where each
 * item and button leads. It also checks how the three more-apps slots are filled, from the cached
 * updateappdata JSON or from bundled string resources, plus the exit dialog and the rate-us prompt
 * tied to app_open_count. Most checks read the next started activity or the latest dialog or toast
 * from Robolectric's shadows, so an action that opens nothing leaves that value null.
 */
package com.sms.internet.speed.meter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.sms.internet.speed.meter.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppHarness {

    @Test
    public void launchStartsTheServiceTwiceCountsTheLaunchAndShowsPlaceholders() {
        DashboardActivity dashboard = launchDashboard();
        // Runs pending main-thread work before the started services are read.
        shadowOf(getMainLooper()).idle();

        // once from onCreate, once from DataReceiver answering the app's broadcast
        assertEquals(DataService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DataService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The launch raises app_open_count from no stored value to 1.
        assertEquals(1, Util.getPref(dashboard, "app_open_count", 0));
        assertEquals(7, Util.getPref(dashboard, "interstitial_position", 0));
        TextView policy = (TextView) dashboard.findViewById(R.id.tvpolicy);
        // The policy link is underlined through the paint flags, so only that bit is tested.
        assertTrue((policy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // online with no cached config: untagged placeholders that do nothing when tapped
        TextView slot = (TextView) dashboard.findViewById(R.id.txt_moreapps_1);
        assertEquals(dashboard.getString(R.string.moreapps_default), slot.getText().toString());
        assertNull(slot.getTag());
        slot.performClick();
        assertNull(nextActivity());
    }

    @Test
    public void dashboardItemsAndPolicyLinkOpenTheirScreens() {
        DashboardActivity dashboard = launchDashboard();
        int[] items = {R.id.lyStart, R.id.lySettings, R.id.lyGraph, R.id.tvpolicy};
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, GraphActivity.class, PrivacyPolicy.class};
        // items and screens are parallel arrays: the click on items[i] must open screens[i].
        for (int i = 0; i < items.length; i++) {
            dashboard.findViewById(items[i]).performClick();
            Intent opened = nextActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Builds the opened screen from the same intent to show it starts and becomes visible;
            // asSubclass needs each of these screens to extend LocalBaseActivity.
            assertTrue(Robolectric.buildActivity(screens[i].asSubclass(LocalBaseActivity.class), opened)
                    .setup().get().getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void offlineTheSlotsShowBundledAppsAndEveryTapOnlyToasts() {
        // Set before launch, so the dashboard finds no active network when it fills the slots.
        setNetwork(null);
        DashboardActivity dashboard = launchDashboard();
        TextView slot = (TextView) dashboard.findViewById(R.id.txt_moreapps_2);
        assertEquals(dashboard.getString(R.string.moreapps_2), slot.getText().toString());
        assertEquals(dashboard.getString(R.string.moreapps_package_2), slot.getTag());

        int[] taps = {R.id.img_moreapps_2, R.id.btn_rate_us, R.id.btn_share, R.id.btn_feedback, R.id.btn_more_apps};
        for (int id : taps) {
            // Cleared each round so the toast read below comes from this click alone.
            ShadowToast.reset();
            dashboard.findViewById(id).performClick();
            assertEquals(dashboard.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
            assertNull(nextActivity());
        }
        // -1 is the value a completed rating stores (see the rate-us test), so an offline rate-us
        // tap must not set it.
        assertNotEquals(-1, Util.getPref(dashboard, "app_open_count", 0));
    }

    @Test
    public void cachedConfigFillsTheSlotsAndATapOpensTheStorePageOfItsPackage() {
        // Only two served apps, one fewer than the slots.
        Util.setPref(app, "updateappdata", "{\"statuscode\":1,\"meta_values\":{\"addDatas\":["
                + "{\"name\":\"A\",\"image\":\"\",\"package_name\":\"pkg.a\"},"
                + "{\"name\":\"B\",\"image\":\"\",\"package_name\":\"pkg.b\"}]}}");
        DashboardActivity dashboard = launchDashboard();
        // two served apps fill the first two slots in order, the third falls back to a bundled app
        assertEquals("B", ((TextView) dashboard.findViewById(R.id.txt_moreapps_2)).getText().toString());
        assertEquals(dashboard.getString(R.string.moreapps_3),
                ((TextView) dashboard.findViewById(R.id.txt_moreapps_3)).getText().toString());

        dashboard.findViewById(R.id.img_moreapps_2).performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package of the tapped slot's app, pkg.b here.
        assertEquals("market://details?id=pkg.b", store.getDataString());
    }

    @Test
    public void aCachedConfigWithoutMetaValuesShowsTheBundledApps() {
        // statuscode 1 but no meta_values: the slots fall back as if nothing were cached.
        Util.setPref(app, "updateappdata", "{\"statuscode\":1}");
        DashboardActivity dashboard = launchDashboard();
        TextView slot = (TextView) dashboard.findViewById(R.id.txt_moreapps_1);
        assertEquals(dashboard.getString(R.string.moreapps_1), slot.getText().toString());
        assertEquals(dashboard.getString(R.string.moreapps_package_1), slot.getTag());
    }

    @Test
    public void moreThanThreeServedAppsShowThreeDistinctOnesWithTheirOwnPackages() {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Five apps named App0 to App4 with packages pkg0 to pkg4.
            apps.append(i == 0 ? "" : ",").append("{\"name\":\"App").append(i)
                    .append("\",\"image\":\"\",\"package_name\":\"pkg").append(i).append("\"}");
        }
        Util.setPref(app, "updateappdata", "{\"statuscode\":1,\"meta_values\":{\"addDatas\":[" + apps + "]}}");
        DashboardActivity dashboard = launchDashboard();
        int[] slots = {R.id.txt_moreapps_1, R.id.txt_moreapps_2, R.id.txt_moreapps_3};
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int id : slots) {
            TextView slot = (TextView) dashboard.findViewById(id);
            String name = slot.getText().toString();
            // substring(3) drops "App", so App3 must carry tag pkg3: each slot's name and package
            // come from the same entry.
            assertEquals("pkg" + name.substring(3), slot.getTag());
            shown.add(name);
        }
        // Three distinct names prove no app fills two slots; which three are chosen is not fixed
        // here.
        assertEquals(3, shown.size());
    }

    @Test
    public void shareSendsAChooserHoldingTheStoreLink() {
        DashboardActivity dashboard = launchDashboard();
        dashboard.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + dashboard.getPackageName()));
    }

    @Test
    public void backShowsTheExitDialogWhoseNoKeepsAndYesFinishesTheDashboard() {
        DashboardActivity dashboard = launchDashboard();
        dashboard.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backElsewhereFinishesTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateUsPromptComesThreeSecondsAfterTheCountedLaunch() {
        // The launch counts itself, taking this to 5, which triggers the prompt.
        Util.setPref(app, "app_open_count", 4);
        DashboardActivity dashboard = launchDashboard();
        // The looper's clock is simulated: at 2.9 s nothing is shown and by 3.1 s the dialog is,
        // so it comes about three seconds after launch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        // the first three stars lead to feedback and ask again later
        rate.findViewById(R.id.ll_first3star).performClick();
        assertEquals(Intent.ACTION_SEND, nextActivity().getAction());
        assertEquals(0, Util.getPref(dashboard, "app_open_count", 0));

        // rate opens the store page and never asks again
        dashboard.rateusDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_rate).performClick();
        assertEquals("market://details?id=" + dashboard.getPackageName(), nextActivity().getDataString());
        assertEquals(-1, Util.getPref(dashboard, "app_open_count", 0));
    }

    @Test
    public void rateUsPromptWaitsUntilTheLaunchCountIsReached() {
        // The launch takes this to 3, below the count of 5 that prompted above, so even four
        // seconds bring no dialog.
        Util.setPref(app, "app_open_count", 2);
        launchDashboard();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
