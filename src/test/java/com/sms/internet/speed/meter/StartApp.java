/*
 * Goes through the same steps Android would, without naming a class. The launcher activity comes
 * from the package manager's launch intent, and the service from the intent that launch started.
 * It then feeds the traffic counters and moves the simulated clock forward. Output is collected
 * through printTexts and a bitmap drawn from the decor view.
 */
package com.sms.internet.speed.meter;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.TrafficStats;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sms.internet.speed.meter.healper.ConfigUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import configserver.ConfigServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric is its host. Launches the manifest's launcher activity as
 * Android would, with the config fetch pointed at the local config-server stand-in, runs the
 * service it starts for a few seconds of traffic, then prints what the screen shows and the
 * measured speeds, and writes target/screen.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer();
        ConfigUrl.pointAt(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
        // next line would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Only the first service the launch started is run; if none was started, the next line
        // throws.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);
        for (int second = 1; second <= 5; second++) {
            // Totals grow by 300000 received and 40000 sent bytes per step, that is 300000 and
            // 40000 B/s once the service has a baseline.
            ShadowTrafficStats.setTotalRxBytes(second * 300000);
            ShadowTrafficStats.setTotalTxBytes(second * 40000);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A real sleep, since idleFor moves only the looper's simulated clock while background
            // threads run on real time.
            Thread.sleep(300);
        }
        shadowOf(getMainLooper()).idle();

        System.out.println("== " + activity.getTitle() + " ==");
        printTexts(activity.getWindow().getDecorView());
        System.out.println("== speeds: download " + StoredData.downloadSpeed + " B/s, upload "
                + StoredData.uploadSpeed + " B/s, total received " + TrafficStats.getTotalRxBytes() + " bytes ==");

        View root = activity.getWindow().getDecorView();
        // Uses the size the decor view got during setup; createBitmap throws if either side is
        // zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // FileOutputStream creates no folders, so target must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png ==");
        server.stop();
    }

    private static void printTexts(View view) {
        // An invisible view is skipped along with its whole subtree; buttons extend TextView, so
        // their labels print too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
