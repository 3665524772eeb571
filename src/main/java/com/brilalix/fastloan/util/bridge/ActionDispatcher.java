/*
 * Carries calls both ways between WebView pages and native code through one shared instance. The
 * first dispatch turns a function name and a map into a javascript: URL and loads it on the web
 * view's thread. The second reads an action URL and later runs the matching method through invoke
 * on the main looper. Failures inside either posted task go to the BridgeCallback, not to the
 * caller.
 */
package com.brilalix.fastloan.util.bridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Bridge between pages and native code. Native answers run a JS function in the page; a page's
 * http://apps.callbackapps/?actionName=NAME&params=JSON request calls the action object's method
 * NAME on the main thread, with the params text when the method takes a String.
 */
public class ActionDispatcher {
    private static ActionDispatcher instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on first use; synchronized so concurrent first calls still share one
     * instance.
     */
    public static synchronized ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    public void dispatch(final WebView webView, String function, Map<String, String> data, final BridgeCallback callback) {
        // Null data calls the function with no arguments, so function imageLoading gives
        // javascript:imageLoading().
        final String js = "javascript:" + function + "(" + (data == null ? "" : new JSONObject(data).toString()) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(js);
                } catch (Exception e) {
                    callback.errorMsg(e);
                }
            }
        });
    }

    public void dispatch(String url, final Object action, final BridgeCallback callback) {
        Uri uri = Uri.parse(url);
        final String actionName = uri.getQueryParameter("actionName");
        final String params = uri.getQueryParameter("params");
        // Only URL parsing happens on the calling thread; the action runs later on the main
        // thread, so its exceptions never reach the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    invoke(action, actionName, params);
                } catch (Exception e) {
                    callback.errorMsg(e);
                }
            }
        });
    }

    private static void invoke(Object action, String actionName, String params) throws Exception {
        // getMethods includes public inherited methods in no set order; the first method found
        // with this name that takes no arguments or one String is used. A null name matches
        // nothing.
        for (Method method : action.getClass().getMethods()) {
            if (method.getName().equals(actionName)) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    method.invoke(action);
                    return;
                }
                if (types.length == 1 && types[0] == String.class) {
                    method.invoke(action, params);
                    return;
                }
            }
        }
        throw new NoSuchMethodException("no action " + actionName);
    }
}
