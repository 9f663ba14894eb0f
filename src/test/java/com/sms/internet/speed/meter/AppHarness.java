/*
 * Gives each Robolectric test a known starting point. setUpApp takes the application, starts a new
 * ConfigServer and points the config fetch at its address. It also resets the static DataService2
 * flags and StoredData, which would otherwise carry over from the previous test in the same JVM.
 * tearDownApp stops that server and puts back the saved default crash handler. The helpers launch
 * the dashboard, set the active network, read the next started activity and wait for work that
 * finishes on other threads.
 */
package com.sms.internet.speed.meter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sms.internet.speed.meter.healper.ConfigUrl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: a fresh config-server stand-in that the config fetch points at,
 * the speed meter's shared state at rest, and the crash handler put back afterwards.
 */
public abstract class AppHarness {
    protected Application app;
    protected ConfigServer server;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ConfigServer();
        ConfigUrl.pointAt(server.baseUrl());
        // Saved so tearDownApp can put it back if code under test installs its own handler.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        DataService2.service_status = false;
        DataService2.notification_status = true;
        StoredData.setZero();
    }

    @After
    public void tearDownApp() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    protected DashboardActivity launchDashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    protected void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network, which the tests use to mean offline.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while background threads do their part. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep each, so roughly ten seconds pass before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
