/*
 * Each test tells the home web view's client that a page started and then navigates it to a URL.
 * It idles the looper so the posted action runs, then checks what the app loads back into the
 * page, stores, shows or starts. HomeFixture has opened MainActivity in English before each test.
 */
package com.brilalix.fastloan.action;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.brilalix.fastloan.HomeFixture;
import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.activity.OperateActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.bridge.ActionDispatcher;
import com.brilalix.fastloan.util.bridge.BridgeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page bridge: a page's http://apps.callbackapps/ navigation in the home screen's web view
 * reaches FLAction through ActionDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class FLActionTest extends HomeFixture {

    private void pageNavigates(String url) {
        // The default page is on the bank host, which the origin test shows is needed for actions
        // to run.
        pageNavigates("https://m.bank.example/fastloan/apply.html", url);
    }

    private void pageNavigates(String page, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Reporting the page start first tells the client which page is asking; the origin test
        // shows that the result depends on it.
        client.onPageStarted(webView, page, null);
        client.shouldOverrideUrlLoading(webView, url);
        idle();
    }

    private static String action(String name, String params) {
        // Params are percent-encoded so the JSON survives the query: {"language":"CN"} becomes
        // %7B%22language%22%3A%22CN%22%7D. Null params leave the parameter out.
        return "http://apps.callbackapps/?actionName=" + name + (params == null ? "" : "&params=" + Uri.encode(params));
    }

    @Test
    public void pageQueriesAreAnsweredToItsCallbacks() {
        // Queries are answered by loading a javascript: call whose JSON names the method;
        // getPubParm alone answers through gppNativeCallBack.
        pageNavigates(action("getLang", null));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:fsNativeCallBack({"));
        assertTrue(answer, answer.contains("\"method\":\"getLang\"") && answer.contains("\"lang\":\"EN\""));

        // With English stored, the calculator key resolves to the lang=en page.
        pageNavigates(action("loadSettingUrl", "{\"urlKey\":\"CALCULATION_PAGE\"}"));
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:fsNativeCallBack({"));
        assertTrue(answer, answer.contains("\"method\":\"loadSettingUrl\"") && answer.contains("calculator.html?lang=en"));

        pageNavigates(action("getPubParm", null));
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:gppNativeCallBack({"));
        assertTrue(answer, answer.contains("\"bankId\":\"012\"") && answer.contains("\"appVerNum\":\"1.0.6\""));
    }

    @Test
    public void pageActionsChangeLanguageAndMoveBetweenScreens() throws Exception {
        // Changing the language relabels the menu and tabs at once. The later calculator URL uses
        // lang=sc because of this step, so the order of steps matters.
        pageNavigates(action("changeLang", "{\"language\":\"CN\"}"));
        assertEquals("CN", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));
        assertEquals("申请贷款", text(menuItem(0), R.id.tvTab));
        assertEquals("首页", text(tab(0), R.id.tvTabFunction));

        pageNavigates(action("callCalculator", null));
        assertTrue(calcWebView.isShown());
        assertEquals("https://m.bank.example/fastloan/calculator.html?lang=sc", shadowOf(calcWebView).getLastLoadedUrl());
        pageNavigates(action("backHome", null));
        assertTrue(atHome());
        pageNavigates(action("callCalculator", null));
        // logout is tested from the calculator screen, which is opened again for it.
        pageNavigates(action("logout", null));
        assertTrue(atHome());

        // From home the guide opens with start type 0, and its confirm button just closes it
        // without starting anything.
        pageNavigates(action("showOperatingDemonstration", null));
        Intent demo = shadowOf(main).getNextStartedActivity();
        assertEquals(OperateActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("0", demo.getStringExtra(AppConfig.START_TYPE_KEY));
        OperateActivity guide = (OperateActivity) Host.open(demo);
        guide.findViewById(R.id.btnConfirm).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void onlyBankPagesCallingTheCallbackHostReachTheActions() {
        // Three requests must be ignored: the right action from another host's page, the same URL
        // seen only by shouldInterceptRequest, and a lookalike with the callback host in the path
        // in a different case.
        pageNavigates("https://other.example/", action("changeLang", "{\"language\":\"CN\"}"));
        shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, action("changeLang", "{\"language\":\"TW\"}"));
        pageNavigates("https://other.example/APPS.callBackApps/?actionName=changeLang&params=" + Uri.encode("{\"language\":\"CN\"}"));
        assertEquals("EN", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));

        // The same action from the default page works, so the three requests above failed only
        // because of their origin.
        pageNavigates(action("changeLang", "{\"language\":\"CN\"}"));
        assertEquals("CN", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));
    }

    @Test
    public void phoneAndMailLinksOpenTheirAppsAndAnUnknownActionReachesErrorMsg() {
        pageNavigates("tel:12345678");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345678", dial.getDataString());
        pageNavigates("mailto:loan@bank.example");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // The unknown action must not crash the app; the direct dispatch below then shows that its
        // error is NoSuchMethodException.
        pageNavigates(action("noSuchAction", null));
        // An array holds the error because the anonymous callback can only write through a final
        // reference.
        final Exception[] error = new Exception[1];
        ActionDispatcher.getInstance().dispatch(action("noSuchAction", null), new FLAction(main), new BridgeCallback() {
            @Override
            public void errorMsg(Exception e) {
                error[0] = e;
            }
        });
        idle();
        assertTrue(error[0] instanceof NoSuchMethodException);
    }

    @Test
    public void loadingAndHideWebCallThePageFunctions() {
        FLAction action = new FLAction(main);
        // Each call posts to the web view, so the looper must idle before the loaded URL is read.
        action.loading(webView);
        idle();
        assertEquals("javascript:imageLoading()", shadowOf(webView).getLastLoadedUrl());
        action.hideWeb(webView);
        idle();
        assertEquals("javascript:hidebody()", shadowOf(webView).getLastLoadedUrl());
    }
}
