/*
 * Launches the app under Robolectric from a plain JUnit entry point, against a local server
 * started once from a data folder whose base URL is published through system properties. start()
 * follows activities from the launcher screen, gives each one a bounded wait, prints its visible
 * texts, then moves to whichever activity it started, and finally prints the server's recorded
 * requests.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.Duration;

import standin.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: launches the app under Robolectric as Android does,
 * the manifest's Application and then its LAUNCHER activity, against the server stand-in fed from
 * the folder that -Dstart.data names, and prints the texts of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * The folder comes from -Dstart.data, or else ../stubs/sample, which is resolved against the
     * working directory.
     */
    private static final ServerStandIn server = ServerStandIn.start(new File(System.getProperty("start.data", "../stubs/sample")));

    static {
        // Set in the static initializer, so both properties exist before start() runs; pas.server
        // gets the /pas/ path and fenceapi.server the bare root.
        System.setProperty("pas.server", server.baseUrl() + "/pas/");
        System.setProperty("fenceapi.server", server.baseUrl() + "/");
    }

    @Test
    public void start() throws Exception {
        Application app = Host.start();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens, so activities that keep starting each other still end the run; a
        // null launch intent or no newly started activity stops it sooner.
        for (int screen = 0; screen < 5 && next != null; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Each round gives the main looper 100 ms of simulated time and background threads 20
            // ms of real time: at most 3 s simulated and about 0.6 s real, cut short once the
            // activity finishes.
            for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            next = shadowOf(app).getNextStartedActivity();
        }
        for (ServerStandIn.Request r : server.requests()) System.out.println("server: " + r);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
