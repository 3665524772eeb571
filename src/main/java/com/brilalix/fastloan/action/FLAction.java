/*
 * Handles calls from the web page into native code for one MainActivity. Each public method either
 * changes app state (language, navigation, the calculator URL, opening OperateActivity) or builds
 * a string map and sends it back to the activity's WebView through ActionDispatcher under a
 * callback name such as fsNativeCallBack or gppNativeCallBack. Replies to fsNativeCallBack carry a
 * "method" key so the page can tell which request they answer. URL lookups in getSettingUrl and
 * callCalculator both depend on the language stored in the application.
 */
package com.brilalix.fastloan.action;

import android.content.Intent;
import android.webkit.WebView;

import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.activity.MainActivity;
import com.brilalix.fastloan.activity.OperateActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.util.bridge.ActionDispatcher;
import com.brilalix.fastloan.util.bridge.BridgeCallback;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.SystemUtils;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用原生方法入口
 */
public class FLAction {

    private MainActivity mainActivity;

    public FLAction(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 切换语言
     */
    public void changeLang(String parm) {
        // Defaults to English: if parm is not valid JSON or has no language key, the exception is
        // printed and EN is applied.
        String language = Settings.LANG_EN;
        try {
            JSONObject jsonObject = new JSONObject(parm);
            language = jsonObject.getString(Settings.KEY_LANGUAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocaleManager.getInstance().setLanguage(language);
        // The activity is notified only after the new locale has been set.
        if (mainActivity != null) {
            mainActivity.notifyApp();
        }
    }

    /**
     * 获取当前语言
     */
    public void getLang() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getLang");
        // Every call replies with state "00" and an empty errorMessage; only lang varies.
        map.put("state", "00");
        map.put("errorMessage", "");
        map.put("lang", mainActivity.getFlApplication().getLanguage());
        // The callback's errorMsg is empty, so any error reported through it is dropped and the
        // page gets nothing.
        ActionDispatcher.getInstance().dispatch(mainActivity.getCustomWebView().getWebView(), "fsNativeCallBack", map, new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {

            }
        });
    }


    /**
     * 隐藏web内容区域
     */
    public void hideWeb(final WebView webView) {
        // Sends the "hidebody" command with no payload to the WebView passed in, not to the
        // activity's own one.
        ActionDispatcher.getInstance().dispatch(webView, "hidebody", null, new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {

            }
        });

    }

    /**
     * 登出
     */
    public void logout() {
        // logout and backHome behave the same way: both return to the home page and do nothing
        // when there is no activity.
        if (mainActivity != null) {
            mainActivity.goToHomePage();
        }
    }

    /**
     * 返回主页
     */
    public void backHome() {
        if (mainActivity != null) {
            mainActivity.goToHomePage();
        }
    }


    /**
     * 显示loading
     */
    public void loading(final WebView webView) {
        // Sends the "imageLoading" command with no payload to the given WebView.
        ActionDispatcher.getInstance().dispatch(webView, "imageLoading", null, new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {

            }
        });
    }

    /**
     * 获取js页面所需参数
     */
    public void getPubParm() {
        // There is no "method" key here; the page receives these parameters under its own callback
        // name, gppNativeCallBack.
        Map<String, String> map = new HashMap<>();
        map.put("state", "00");
        map.put("bankId", AppBuildConfig.BANK_ID);
        map.put("device", AppConfig.PLATFORM);
        map.put("deviceVerNum", SystemUtils.getOsRelease());
        map.put("appVerNum", AppBuildConfig.VERSION_NAME);
        // lang here comes from SystemUtils.getLanguageCode, not from the application's stored
        // language that getLang reports.
        map.put("lang", SystemUtils.getLanguageCode(mainActivity));
        ActionDispatcher.getInstance().dispatch(mainActivity.getCustomWebView().getWebView(), "gppNativeCallBack", map, new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {

            }
        });
    }

    /**
     * 通过url key获取当前语言下的url
     */
    public void loadSettingUrl(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "loadSettingUrl");
        // The JSON is first reduced to its urlKey and then looked up; if no hyperlink matches,
        // "key" holds null. Example: {"urlKey":"terms"} with language TW returns the Zht entry of
        // the link whose id is terms.
        map.put("key", getSettingUrl(decodeUrlKey(json)));
        ActionDispatcher.getInstance().dispatch(mainActivity.getCustomWebView().getWebView(), "fsNativeCallBack", map, new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {

            }
        });
    }

    /**
     * 获取url
     */
    private String getSettingUrl(String urlKey) {
        String url = null;
        List<HyperLink> list = mainActivity.getFlApplication().getHyperLinks();
        // The loop never stops early, so if several links share the id, the last match wins.
        for (int i = 0; i < list.size(); i++) {
            HyperLink hyperLink = list.get(i);
            // Each link's id must be non-null, because equals is called on it.
            if (hyperLink.getId().equals(urlKey)) {
                // CN maps to Zhs, TW to Zht, and EN or any other code, HK included, to English. A
                // null language would throw here, as a switch on a String needs a non-null value.
                switch (mainActivity.getFlApplication().getLanguage()) {
                    case Settings.LANG_CN:
                        url = hyperLink.getUrlOrContentZhs();
                        break;
                    case Settings.LANG_TW:
                        url = hyperLink.getUrlOrContentZht();
                        break;
                    case Settings.LANG_EN:
                        url = hyperLink.getUrlOrContentEn();
                        break;
                    default:
                        url = hyperLink.getUrlOrContentEn();
                        break;
                }
            }
        }
        return url;
    }

    /**
     * 解码获取key
     */
    private String decodeUrlKey(String json) {
        Gson gson = new Gson();
        // Gson fills the private urlKey field by its name, so the JSON key must be exactly
        // "urlKey".
        UrlKey urlKey = gson.fromJson(json, UrlKey.class);
        return urlKey.getUrlKey();
    }

    /**
     * 跳转到计算器
     */
    public void callCalculator() {
        String url;
        // This uses the same language mapping as getSettingUrl: CN to Zhs, TW to Zht, and
        // anything else to English.
        switch (mainActivity.getFlApplication().getLanguage()) {
            case Settings.LANG_CN:
                url = mainActivity.getCalcFunction().getUrlZhs();
                break;
            case Settings.LANG_TW:
                url = mainActivity.getCalcFunction().getUrlZht();
                break;
            case Settings.LANG_EN:
                url = mainActivity.getCalcFunction().getUrlEn();
                break;
            default:
                url = mainActivity.getCalcFunction().getUrlEn();
                break;
        }
        mainActivity.loadCalcUrl(url);
    }

    /**
     * 跳转到操作演示页
     */
    public void showOperatingDemonstration() {
        if (mainActivity != null) {
            Intent intent = new Intent(mainActivity, OperateActivity.class);
            // This passes start type "0". LoadingActivity passes "1" when it opens the same screen
            // during launch.
            intent.putExtra(AppConfig.START_TYPE_KEY, "0");
            mainActivity.startActivity(intent);
        }
    }

    /**
     * url key bean
     */
    class UrlKey {
        /**
         * Set by Gson from the "urlKey" JSON field.
         */
        private String urlKey;

        public String getUrlKey() {
            return urlKey;
        }

        public void setUrlKey(String urlKey) {
            this.urlKey = urlKey;
        }
    }
}
