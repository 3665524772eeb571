/*
 * Robolectric tests of the app's helper classes. They cover reading back internal files, making
 * external files only while storage is mounted, viewer intents for PDF and text, labels for share
 * targets and sharing to chosen labels, the locale name and lookups of resources and assets by
 * name, and the swipe reports of ScrollWebView. Each test calls the helpers directly on the test
 * application or on a bare Activity.
 */
package com.brilalix.fastloan.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;

import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.widget.webview.ScrollWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers that the app offers to its callers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void internalFilesReadBackWhatWasWrittenEvenWhenEmpty() throws Exception {
        // What is written is read back unchanged, and an empty string reads back as an empty
        // string.
        FileUtils.writeInternalFile(app, "share.txt", "text");
        assertEquals("text", FileUtils.readInternalFile(app, "share.txt"));
        FileUtils.writeInternalFile(app, "empty.txt", "");
        assertEquals("", FileUtils.readInternalFile(app, "empty.txt"));
    }

    @Test
    public void externalFilesExistOnlyWhileStorageIsMounted() {
        // While storage is not mounted, no file is made and null is returned.
        assertNull(FileUtils.createExternalFile("/docs", "a.txt"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = FileUtils.createExternalFile("/docs", "a.txt");
        // The leading slash in the folder name is still placed under the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "docs/a.txt"), file);
        assertTrue(file.exists());
        // A second call for an existing file returns the same path.
        assertEquals(file, FileUtils.createExternalFile("/docs", "a.txt"));
        // The directory is deleted by its path string, and the folder is gone afterwards.
        assertTrue(FileUtils.deleteDirectory(file.getParent()));
        assertFalse(file.getParentFile().exists());
    }

    @Test
    public void documentsAndImagesOpenInTheirViewers() {
        FileUtils.openPdfFile("/sdcard/loan.pdf", app);
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("file:///sdcard/loan.pdf", pdf.getDataString());

        FileUtils.openTextFile("content://docs/terms", true, app);
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals("text/plain", text.getType());
        assertEquals("content://docs/terms", text.getDataString());
    }

    @Test
    public void shareTargetsNameAnAppsSecondActivityAfterItsFirstAndShareOnlyToTheGivenLabels() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Host.installShareTarget("com.tencent.mm", "WeChat");
        Host.installShareTarget("com.tencent.mm", "Moments");
        Host.installShareTarget("com.example.notes", "Notes");
        List<String> labels = new ArrayList<>();
        for (HashMap<String, Object> target : ShareHelper.listShareTargets(activity, null, "content")) {
            labels.add((String) target.get("label"));
        }
        // A package's second share activity is labelled with the app label, a double dash, then
        // its own label, for example WeChat——Moments.
        assertEquals(Arrays.asList("WeChat", "WeChat——Moments", "Notes"), labels);

        // When no listed target matches the given label, no activity is started.
        ShareHelper.shareToApps(activity, "Share", "Fast Loan", "content", new String[]{"LINE"});
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShareHelper.shareToApps(activity, "Share", "Fast Loan", "content", new String[]{"WeChat"});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", target.getComponent().getPackageName());
        assertEquals("content", target.getStringExtra(Intent.EXTRA_TEXT));
        // The only match becomes the chooser's main intent, so the array of initial intents is
        // empty.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void localeNameAndResourcesAreFoundByName() {
        // The zh-HK qualifier gives the locale name zh_HK.
        assertEquals("zh_HK", SystemUtils.getLocaleName(app));
        assertEquals(R.mipmap.ic_menu_apply, ResourceUtils.getImageResourceId(app, "ic_menu_apply"));
        // An unknown image name resolves to 0.
        assertEquals(0, ResourceUtils.getImageResourceId(app, "no_such_icon"));
        // The asset text comes back with no line breaks.
        assertFalse(ResourceUtils.readAssetText(app, "config.json").contains("\n"));
    }

    @Test
    public void scrollWebViewReportsSwipesOfMoreThan150Pixels() {
        ScrollWebView webView = new ScrollWebView(app);
        final StringBuilder swipes = new StringBuilder();
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void scrollUp() {
                swipes.append("up ");
            }

            @Override
            public void scrollDown() {
                swipes.append("down ");
            }
        });
        // The finger goes down at 500. A move to 400 is only 100 px away, under the limit, so
        // nothing is reported. A move to 300 is 200 px up, which gives "up". A move to 700 is more
        // than 150 px below both 500 and 300, which gives "down".
        touch(webView, MotionEvent.ACTION_DOWN, 500);
        touch(webView, MotionEvent.ACTION_MOVE, 400);
        touch(webView, MotionEvent.ACTION_MOVE, 300);
        touch(webView, MotionEvent.ACTION_MOVE, 700);
        assertEquals("up down ", swipes.toString());
    }

    private static void touch(ScrollWebView webView, int action, float y) {
        // Down time and event time are both 0, x stays at 10, and only y and the action change.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }
}
