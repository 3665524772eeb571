package com.bochklaunchflow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.bochklaunchflow.bean.Env;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the launch-flow SDK's helpers: its config asset, the agreed app version kept in the
 * SDK's own preferences, and the domain of a URL.
 */
public class BOCLFUtils {
    private static final String PREFS_NAME = "bochklaunchflow";
    private static final String APP_VERSION_KEY = "app_version";
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Reads section/env of the asset, e.g. {"BOC": {"PROD": {"appBaseURL": ...}}}.
     */
    public static Env readConfig(Context context, String fileName, String section, String env) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8")).getJSONObject(section).getJSONObject(env);
            return new Env(config.optString("appLinkAOS"), config.optString("appBaseURL"),
                    config.optString("rootReportUrl"), config.optString("bankId"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("launch flow config " + fileName + " " + section + "/" + env, e);
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void saveAppVersion(Context context) {
        setContext(context);
        prefs().edit().putString(APP_VERSION_KEY, getAppVersion(context)).apply();
    }

    /**
     * Null until a launch has given the SDK a context, or while no version is saved.
     */
    public static String getAppVersionFromSp() {
        return appContext == null ? null : prefs().getString(APP_VERSION_KEY, null);
    }

    /**
     * The host of an http or https URL, else null.
     */
    public static String getDomainFromValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        return TextUtils.isEmpty(uri.getHost()) ? null : uri.getHost();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
