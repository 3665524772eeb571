/*
 * Walks the app screen by screen from its launcher activity. For each activity it waits for the
 * intent that activity starts, prints its visible texts, web page URLs and any showing dialog,
 * draws it to a PNG, and then opens that intent. The walk ends at the first activity that starts
 * nothing within Host.next's ten seconds.
 */
package com.brilalix.fastloan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host: starts the manifest's launcher activity as Android would, lets the main looper
 * run, and follows each activity that the app opens, printing its texts and saving a PNG of it
 * under target/screens. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        for (int screen = 1; activity != null; screen++) {
            // Waiting first also lets the looper settle this screen, so it is recorded as it was
            // when it moved on.
            Intent next = Host.next(activity);
            show(screen, activity);
            activity = next == null ? null : Host.open(next);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        // The latest dialog may belong to an earlier screen; a dialog is printed only if it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // Native graphics mode makes draw produce real pixels, at the screen size fixed by the
        // qualifiers above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + name + ".png");
        // The path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped, empty TextViews print nothing, and a
        // WebView prints its last URL instead of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
