/*
 * Builds and sends GET requests through the OkHttpUtils builder, each carrying LaunchFlowConfig
 * headers and handing its response to the caller's callback. Only the hyperlink call adds query
 * parameters, which come from addCommonParams plus a version. The menu call uses a fixed
 * configured URL, and the two download calls use the caller's URL as given.
 */
package com.brilalix.fastloan.http;

import android.content.Context;

import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.http.callback.MenuCallback;
import com.brilalix.fastloan.http.callback.ResponseBeanCallback;
import com.brilalix.fastloan.util.SystemUtils;
import com.bochklaunchflow.OkHttpUtils;
import com.bochklaunchflow.config.LaunchFlowConfig;
import com.bochklaunchflow.http.callback.InputStreamCallback;
import com.bochklaunchflow.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：封装http请求
 */
public class HttpRequest {
    /**
     * Fills the caller's map with the bank id, language code, OS release, app version and
     * platform; any entries already under these keys are overwritten.
     */
    private static void addCommonParams(Map<String, String> params, Context context) {
        params.put("bankId", AppBuildConfig.BANK_ID);
        params.put("lang", SystemUtils.getLanguageCode(context));
        params.put("deviceVerNum", SystemUtils.getOsRelease());
        // The build's version name; it is not read from the installed package.
        params.put("appVerNum", AppBuildConfig.VERSION_NAME);
        params.put("device", AppConfig.PLATFORM);
    }

    /**
     * MenuCallback parses the response into an FLMenu before its onMenuLoaded hook runs.
     */
    public static void loadOtherAppMenu(Context context, MenuCallback callback) {
        OkHttpUtils.get()
                .url(AppConfig.OTHER_APP_MENU_URL)
                .headers(LaunchFlowConfig.getHeaders())
                .build()
                .execute(callback);
    }

    /**
     * Requests the hyperlink list for the given version, sending the common device parameters.
     */
    public static void loadHyperLink(Context context, String version, ResponseBeanCallback callback) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params, context);
        // Added after the common parameters, none of which uses the key version, so nothing is
        // replaced.
        params.put("version", version);

        OkHttpUtils.get()
                .url(AppConfig.HYPERLINK_URL)
                .params(params)
                .headers(LaunchFlowConfig.getHeaders())
                .build()
                .execute(callback);
    }

    /**
     * The icon argument is the full request URL, and the body goes to an InputStreamCallback
     * instead of being parsed.
     */
    public static void downloadInputStream(Context context, String icon, InputStreamCallback callback) {
        OkHttpUtils.get()
                .url(icon)
                .headers(LaunchFlowConfig.getHeaders())
                .build()
                .execute(callback);
    }

    public static void downloadString(Context context, String url, StringCallback callback) {
        OkHttpUtils.get()
                .url(url)
                .headers(LaunchFlowConfig.getHeaders())
                .build()
                .execute(callback);
    }
}
