package com.brilalix.fastloan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.brilalix.fastloan.activity.LoadingActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android for the tests and the start runner: starts activities from intents and runs the
 * paused main looper, leaving time for answers that arrive from OkHttp's threads.
 */
public final class Host {

    /**
     * Points the app's server settings at the local server, which answers /menu with the menu, or
     * 404 when it is null, /links with a ResponseBean of errorCode and the links (the bundled
     * links when null, their text files moved to /text/ on this server), and /text/NAME with a
     * text naming the file.
     */
    public static void serve(MockWebServer server, final String menu, final String errorCode, String links) {
        AppConfig.OTHER_APP_MENU_URL = server.url("/menu").toString();
        AppConfig.HYPERLINK_URL = server.url("/links").toString();
        if (links == null) {
            links = ResourceUtils.readAssetText(RuntimeEnvironment.getApplication(), AppConfig.PROTOCOL_FILE)
                    .replace("https://m.bank.example/fastloan/share/", server.url("/text/").toString());
        }
        final String linkAnswer = "{\"errorCode\":\"" + errorCode + "\",\"result\":" + links + "}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/menu") && menu != null) {
                    return new MockResponse().setBody(menu);
                } else if (path.equals("/links")) {
                    return new MockResponse().setBody(linkAnswer);
                } else if (path.startsWith("/text/")) {
                    return new MockResponse().setBody("text of " + path.substring(6));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    public static LoadingActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return (LoadingActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The next activity that the given one starts, within ten seconds; null if none.
     */
    public static Intent next(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most; false if it never
     * did.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Installs an app whose activity with the given label takes plain-text ACTION_SEND.
     */
    public static void installShareTarget(String packageName, String label) {
        ResolveInfo target = new ResolveInfo();
        target.nonLocalizedLabel = label;
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".ShareActivity";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = packageName;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }
}
