/*
 * Drives one WebView screen for a menu entry. config wires settings, headers, a JsCallback bridge
 * and clients that hand tel:, geo: and mailto: links to the system, dispatch APPS.callBackApps
 * bridge URLs through ActionDispatcher only while the page is on the bank host, and load other
 * links itself. Before a link loads, its domain must be in BRILALIXLaunchFlow's checked set or
 * pass a request through HttpRequest, and a certificate failure on that request can end the
 * activity. checkCallMethod starts a four-step JavaScript probe whose answers return through
 * JsCallback.returnValue, routed by checkStep, and it ends in either a before-login URL or an
 * after-login script. init must run before config, because the clients use the pattern init
 * compiles.
 */
package com.brilalix.fastloan.widget.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.action.FLAction;
import com.brilalix.fastloan.activity.MainActivity;
import com.brilalix.fastloan.base.FLApplication;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.util.bridge.ActionDispatcher;
import com.brilalix.fastloan.util.bridge.BridgeCallback;
import com.brilalix.fastloan.util.CallUtils;
import com.brilalix.fastloan.util.DialogUtils;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.Logger;
import com.brilalix.fastloan.http.HttpRequest;
import com.brilalix.fastloan.http.bean.HomeFunction;
import com.brilalix.fastloan.http.bean.TabBarFunction;
import com.bochklaunchflow.BRILALIXLaunchFlow;
import com.bochklaunchflow.config.LaunchFlowConfig;
import com.bochklaunchflow.okhttp.callback.StringCallback;
import com.bochklaunchflow.utils.BOCLFUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;

public class CustomWebView {

    private ScrollWebView webView;                                          //webview
    private MainActivity context;                                           //上下文环境
    private LinearLayout llRetry;                                           //重试布局
    private boolean redirectJs;                                             //重定向加载的js(在调用方法之后加载的js)
    private Pattern pattern;                                                //java调用js的正则匹配
    /**
     * Only HomeFunction or TabBarFunction values pick a URL or script later; the same object is
     * handed back to goToWebView when the menu retry is chosen.
     */
    private Object obj;                                                     //菜单对象
    private Map<String, String> headers = new HashMap<>();                  //请求头
    private String js;                                                      //加载的js
    private String retryUrl;                                                //重试加载的链接
    /**
     * Set before each domain-check request; onResponse loads only when its URL still equals this
     * value.
     */
    private String currentUrl;                                              //当前加载的链接
    /**
     * Written on the UI thread in onPageStarted and read in shouldInterceptRequest, which WebView
     * calls on a background thread.
     */
    private volatile String pageUrl;                                        //当前页面的链接，只有银行站点的页面可调用接口
    private int type;                                                       //页面类型  0为菜单主页面 1为试算页面
    /**
     * Each flag is set after its dialog is shown and cleared by either button, so repeated load
     * errors do not stack dialogs.
     */
    private boolean isCalcRetrying;                                         //试算页面弹出的重试框是否存在
    private boolean isCommonRetrying;                                       //菜单主页面弹出的重试框是否存在
    private AlertDialog retryDialog;
    private FLApplication flApplication;
    private FLAction action;                                                //接口的调用方法
    /**
     * Refreshed from BRILALIXLaunchFlow on every checkDomains call rather than kept up to date
     * here.
     */
    private HashSet<String> checkedDomains;                                 //已校验通过的域名
    /**
     * Tells JsCallback.returnValue which probe the incoming value answers; handlers set it before
     * injecting the next script.
     */
    private CheckStep checkStep;

    /**
     * Only stores references; init and then config must run before the view is used.
     */
    public CustomWebView(MainActivity context, ScrollWebView webView, LinearLayout llRetry, FLAction action, int type) {
        this.context = context;
        this.webView = webView;
        this.llRetry = llRetry;
        this.action = action;
        this.type = type;
    }

    public CustomWebView init() {
        // Matches any http or https URL whose host is APPS.callBackApps in any letter case,
        // followed by a slash; the ^ anchor makes find() a prefix test.
        pattern = Pattern.compile("^https?://APPS\\.callBackApps/", Pattern.CASE_INSENSITIVE);
        llRetry.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the page in place, then swaps the retry layout back for the WebView.
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                llRetry.setVisibility(View.GONE);
            }
        });
        return this;
    }

    /**
     * Call once, after init. Caching is off and the cache is cleared so each load goes to the
     * network. JsCallback is registered under the name that the injected probe scripts and the
     * console-message check rely on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void config() {
        //WebSettings设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent);

        initHeader();
        webView.setInitialScale(100);
        webView.clearCache(true);
        webView.addJavascriptInterface(new JsCallback(), "JsCallback");
        setCookie();
        initWebViewListener();
    }

    private void setCookie() {
        // Third-party cookie control exists only from API 21; any exception from CookieManager is
        // logged and ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
        }
    }

    private void initHeader() {
        // Sent only with loads whose scheme and host match the bank site (see isBankUrl), never
        // with loads to other hosts.
        headers.put("aosVersion", AppBuildConfig.VERSION_NAME);
        headers.put("appIndex", "004");
    }

    private void initWebViewListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded before any bridge URL from this page arrives, so the bank-host check
                // applies to the page that sent it.
                pageUrl = url;
                //记录试算页面加载的链接，点击重试按钮重新加载
                if (1 == type && !url.equals(Settings.BLANK_PAGE_URL)) {
                    // The blank page loaded after an error is skipped, so a retry reloads the last
                    // real URL.
                    retryUrl = url;
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Only the sit and dev builds proceed past a certificate error; in any other
            // environment the handler is not told to proceed.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //仅在sit、dev环境下忽略证书错误
                switch (AppBuildConfig.ENV_NAME) {
                    case AppConfig.ENV_SIT:
                    case AppConfig.ENV_DEV:
                        handler.proceed();
                        break;
                    default:
                        break;
                }
            }


            // Always returns true, so WebView never follows a link on its own. Each link is handed
            // to the system, dispatched as a bridge call, dropped, or loaded again through
            // loadUrl, so that bank-host links carry the extra headers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:") || url.startsWith("geo:") || url.startsWith("mailto:")) {//打电话
                    if (url.startsWith("tel:")) {
                        CallUtils.call(context, url);
                    } else {
                        // geo: and mailto: open in whatever app handles ACTION_VIEW; if no app
                        // exists, the link is ignored and the page stays.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            //没有可打开该链接的应用，停留在当前页面
                        }
                    }
                } else {
                    // A bridge URL is never loaded as a page; it is dispatched only when the
                    // current page is on the bank host, so a bridge link on a page from another
                    // host does nothing.
                    if (pattern.matcher(url).find()) {//java调用js拦截
                        if (isBankUrl(pageUrl)) {
                            ActionDispatcher.getInstance().dispatch(url, action, callBack);
                        }
                    } else {
                        if (isBankUrl(url)) {
                            if (headers != null && !headers.isEmpty()) {
                                view.loadUrl(url, headers);
                            } else {
                                view.loadUrl(url);
                            }
                        } else {
                            view.loadUrl(url);
                        }
                    }
                }
                return true;
            }

            // Opens the retry flow for any failing load except exactly the getPubParm bridge URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!failingUrl.equals("http://apps.callbackapps/?actionName=getPubParm")) {
                    webViewRetryDialog();
                }
            }

            // Bridge URLs that arrive as resource requests are dispatched here under the same
            // bank-page rule, and the default response is still returned.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                if (pattern.matcher(url).find() && isBankUrl(pageUrl)) {
                    ActionDispatcher.getInstance().dispatch(url, action, callBack);
                }
                return super.shouldInterceptRequest(webView, url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //找不到方法，则认为需要登录，走登录流程
                if (consoleMessage.message().contains("is not defined")) {
                    // A ReferenceError that names the bridge or either probed function means the
                    // probe chain cannot finish, so the before-login URL is loaded and
                    // canHighLight is called.
                    if (consoleMessage.message().contains("JsCallback") || consoleMessage.message().contains(AppConfig.CAN_CALL_ACTION_METHOD) || consoleMessage.message().contains(AppConfig.CHECK_WEBVIEW_STATUS_METHOD)) {
                        loadUrlAfterCheck();
                        clickStatus.canHighLight();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    /**
     * 重试Dialog
     */
    private void webViewRetryDialog() {
        // The blank page replaces the broken one before any dialog appears; this happens even on
        // the home page, where no dialog follows.
        webView.stopLoading();
        webView.loadUrl(Settings.BLANK_PAGE_URL);
        //如果处于主页面，不弹重试框
        if (!context.isInHomePage()) {
            // A menu page (type 0) shows its dialog only outside the calc screen and retries
            // through goToWebView with the same obj; any other type shows its dialog only on the
            // calc screen and reloads retryUrl.
            if (type == 0) {//菜单主页面
                if (!context.isInCalcPage()) {//处于试算页面时不弹出
                    if (!isCommonRetrying) {
                        retryDialog = DialogUtils.showTwoButtonDialog(context, context.getString(R.string.web_network_prompt), context.getString(R.string.common_retry),
                                context.getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        isCommonRetrying = false;
                                        context.setChecking(true);
                                        context.goToWebView(obj);
                                    }
                                }, new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        isCommonRetrying = false;
                                        context.goToHomePage();
                                    }
                                });
                        retryDialog.show();
                        isCommonRetrying = true;
                    }
                }
            } else {//试算页面
                //如果当前flapp不处于试算页面，不弹出dialog
                if (context.isInCalcPage()) {
                    if (!isCalcRetrying) {
                        retryDialog = DialogUtils.showTwoButtonDialog(context, context.getString(R.string.web_network_prompt), context.getString(R.string.common_retry),
                                context.getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        isCalcRetrying = false;
                                        loadUrl(retryUrl);
                                    }
                                }, new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        isCalcRetrying = false;
                                        context.goToHomePage();
                                    }
                                });
                        retryDialog.show();
                        isCalcRetrying = true;
                    }
                }

            }
        }


    }

    //加载制定链接
    public void loadUrl(String url) {
        // Visibility is reset first, so a link loaded after an error replaces the retry layout.
        webView.setVisibility(View.VISIBLE);
        llRetry.setVisibility(View.GONE);
        // A checked domain loads at once without the bank headers. An unchecked one is requested
        // first and loads from onResponse, where bank-host links do get the headers.
        if (checkDomains(url)) {
            webView.loadUrl(url);
        } else {
            currentUrl = url;
            checkDomainsByRequest(url);
        }

    }

    //加载指定js
    public void loadJs(String js) {
        // Unlike checkJsValue, this does not post to the view, so it must be called on the UI
        // thread.
        webView.loadUrl("javascript:" + js);
    }


    /**
     * Must be set before checkCallMethod runs or a console error is reported; the probe steps call
     * canHighLight without a null check.
     */
    public void setClickStatus(ClickStatus clickStatus) {
        this.clickStatus = clickStatus;
    }

    /**
     * 检查登录方法 index 1
     *
     * @param obj
     */
    public void checkCallMethod(Object obj) {
        // Step 1 stores the menu item for the final URL or script, then asks the page whether
        // canCallAction exists; the answer comes back through returnValue as the text true or
        // false.
        this.obj = obj;
        checkStep = CheckStep.checkCallMethod;
        checkJsValue("javascript:JsCallback.returnValue(typeof canCallAction!='undefined');");
    }


    /**
     * 检查js中的值
     *
     * @param js
     */
    private void checkJsValue(final String js) {
        // returnValue arrives on the JavaScript bridge thread, and WebView calls must run on the
        // UI thread, so the script is posted to the view.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("goTo load js ->" + js);
                webView.loadUrl(js);
            }
        });
    }

    /**
     * 返回上一页
     */
    public void goBack() {
        // With no history left the WebView is destroyed, so this object should not be used to load
        // pages afterwards.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            destroy();
        }

    }

    /**
     * 释放webView资源
     */
    public void destroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }


    /**
     * 检查方法的执行状态 index 2
     *
     * @param value
     */
    private void checkCallStatus(String value) {
        Logger.debug("goTo " + value);
        checkStep = CheckStep.checkCallStatus;
        // If the value is true, canCallAction is called; if it is false, the rest is skipped and
        // the before-login URL loads. checkStep is already at step 2, so the next returnValue goes
        // to checkCallFinish.
        if ("true".equals(value)) {
            checkJsValue("javascript:JsCallback.returnValue(canCallAction());");
        } else if ("false".equals(value)) {
            loadUrlAfterCheck();
            clickStatus.canHighLight();
        }
    }

    /**
     * 执行完检查方法，进行下一步检查 index 3
     *
     * @param value
     */
    private void checkCallFinish(String value) {
        Logger.debug("goTo " + value);
        // Only the text true from canCallAction() moves on to the checkWebViewStatus probe; any
        // other value ends the chain with nothing loaded and no canHighLight call.
        if ("true".equals(value)) {
            checkWebViewMethod();
        } else if ("false".equals(value)) {

        }
    }

    /**
     * 检查方法 index 4
     *
     * @param value
     */
    private void checkWebViewStatus(String value) {
        Logger.debug("goTo " + value);
        checkStep = CheckStep.checkWebViewStatus;
        // If checkWebViewStatus exists, its result is read next; if it does not, the before-login
        // URL loads.
        if ("true".equals(value)) {//存在js方法
            checkJsValue("javascript:JsCallback.returnValue(checkWebViewStatus());");
        } else if ("false".equals(value)) {
            loadUrlAfterCheck();
            clickStatus.canHighLight();
        }
    }

    /**
     * 处理js返回的结果 已登录  请求接口
     *
     * @param html
     */
    private void checkJsResult(String html) {
        Logger.debug("goTo " + html);
        // The result must have exactly three comma-separated parts with Y in the middle. For
        // example, a,Y,b loads the after-login script, while a,N,b, a,Y and a,Y,b,c all load the
        // before-login URL; canHighLight runs in both cases.
        String[] split = html.split(",");
        //判断是否使用Java接口判断登录状态
        if (split.length == 3 && "Y".equals(split[1])) {
            loadJsAfterCheck();
        } else {
            loadUrlAfterCheck();
        }
        clickStatus.canHighLight();
    }


    //静态页面load跳转链接
    private void loadUrlAfterCheck() {
        String url = null;
        // Only HomeFunction and TabBarFunction supply a before-login URL, and loadUrlEnd appends
        // it to the bank host.
        if (obj instanceof HomeFunction) {
            url = LocaleManager.getInstance().getBeforeLoginUrl((HomeFunction) obj);
        } else if (obj instanceof TabBarFunction) {
            url = LocaleManager.getInstance().getBeforeLoginUrl((TabBarFunction) obj);
        }
        loadUrlEnd(url);
    }

    private void loadUrlEnd(final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String fullUrl = "https://m.bank.example" + url;
                //定义当前加载的链接
                currentUrl = fullUrl;
                if (checkDomains(fullUrl)) {
                    if (isBankUrl(fullUrl)) {
                        if (headers != null && !headers.isEmpty()) {
                            webView.loadUrl(fullUrl, headers);
                        } else {
                            webView.loadUrl(fullUrl);
                        }
                    } else {
                        webView.loadUrl(fullUrl);
                    }
                } else {
                    checkDomainsByRequest(fullUrl);
                }

            }
        });
    }


    /**
     * 检查该链接是否已校验过
     *
     * @param url
     * @return
     */
    private boolean checkDomains(String url) {
        // Reads the launch flow's set fresh on each call. Returns true only when the URL's domain
        // equals an entry, and false for a null set or an empty domain.
        boolean isChecked = false;
        checkedDomains = BRILALIXLaunchFlow.getInstance().getCheckedDomains();
        String domain = BOCLFUtils.getDomainFromValidUrl(url);
        if (checkedDomains != null && !TextUtils.isEmpty(domain)) {
            for (String checkedDomain : checkedDomains) {
                if (domain.equals(checkedDomain)) {
                    isChecked = true;
                }
            }
        }
        return isChecked;
    }

    /**
     * 判断链接的协议与主机是否为银行站点
     *
     * @param url
     * @return
     */
    private static boolean isBankUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse("https://m.bank.example");
        Uri uri = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * 请求指定链接
     */
    private void checkDomainsByRequest(final String url) {
        // This request is the domain check: a response lets the link load, and errors are sorted
        // into certificate failures and all others.
        HttpRequest.downloadString(context, url, new StringCallback() {
            // A new flag per request, starting true; only the two SSL exception types below set it
            // to false.
            boolean isCertPinPassed = true;

            @Override
            public void onError(Request request, Exception e) {
                // Errors are ignored once the user is back on the home page.
                if (!context.isInHomePage()) {
                    if (e instanceof SSLHandshakeException) {//证书过期或者不支持...
                        isCertPinPassed = false;
                    } else if (e instanceof SSLPeerUnverifiedException) {//校验无法通过
                        isCertPinPassed = false;
                    }
                    //证书校验通过
                    if (isCertPinPassed) {
                        // After a non-certificate error, a domain that is in the checked set by
                        // now still loads.
                        if (checkDomains(url)) {//校验通过后直接加载webview
                            if (isBankUrl(url)) {
                                if (headers != null && !headers.isEmpty()) {
                                    webView.loadUrl(url, headers);
                                } else {
                                    webView.loadUrl(url);
                                }
                            } else {
                                webView.loadUrl(url);
                            }

                        } else {//该链接没有校验，弹dialog
                            // Retry repeats the whole request; cancel returns to the home page.
                            DialogUtils.showTwoButtonDialog(context, context.getString(R.string.web_network_prompt), context.getString(R.string.common_retry),
                                    context.getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                                        @Override
                                        public void onClick() {
                                            checkDomainsByRequest(url);
                                        }
                                    }, new DialogUtils.ClickCallback() {
                                        @Override
                                        public void onClick() {
                                            context.goToHomePage();
                                        }
                                    }).show();
                        }
                    } else {//校验未通过，弹dialog，退出
                        // On a certificate failure, the single button opens the launch flow's
                        // failure URL and finishes the activity.
                        DialogUtils.showSingleButtonDialog(context, context.getString(R.string.certs_failed), context.getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                            @Override
                            public void onClick() {
                                Uri uri = Uri.parse(LaunchFlowConfig.CERT_FAILED_URL);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                                context.finish();
                            }
                        }).show();
                    }
                }

            }

            @Override
            public void onResponse(String response) {
                // Only the most recently requested URL loads; a response for an earlier link that
                // no longer equals currentUrl is dropped.
                if (currentUrl != null && url.equals(currentUrl)) {
                    if (isBankUrl(url)) {
                        if (headers != null && !headers.isEmpty()) {
                            webView.loadUrl(url, headers);
                        } else {
                            webView.loadUrl(url);
                        }
                    } else {
                        webView.loadUrl(url);
                    }
                }
            }
        });
    }


    /**
     * 检查接口中定义的方法是否存在
     */
    private void checkWebViewMethod() {
        // Step 3 asks whether checkWebViewStatus exists; the answer goes to
        // checkWebViewStatus(String).
        checkStep = CheckStep.checkWebViewMethod;
        checkJsValue("javascript:JsCallback.returnValue(typeof checkWebViewStatus!='undefined');");
    }

    /**
     * 通过js判断load跳转链接
     */
    private void loadJsAfterCheck() {
        // Only HomeFunction and TabBarFunction supply an after-login script, which runs in the
        // current page after being posted to the UI thread.
        String js = null;
        if (obj instanceof HomeFunction) {
            js = LocaleManager.getInstance().getAfterLoginJs((HomeFunction) obj);
        } else if (obj instanceof TabBarFunction) {
            js = LocaleManager.getInstance().getAfterLoginJs((TabBarFunction) obj);
        }
        final String finalJs = js;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + finalJs);
            }
        });
    }

    /**
     * 与js交互接口的实现类
     */
    private class JsCallback {

        /**
         * Runs on the bridge thread and sends each value to the handler for the step that sent the
         * probe.
         */
        @JavascriptInterface
        public void returnValue(String value) {
            Logger.debug("returnValue->" + value);
            if (checkStep == CheckStep.checkCallMethod) {
                checkCallStatus(value);
            } else if (checkStep == CheckStep.checkCallStatus) {
                checkCallFinish(value);
            } else if (checkStep == CheckStep.checkWebViewMethod) {
                checkWebViewStatus(value);
            } else if (checkStep == CheckStep.checkWebViewStatus) {
                checkJsResult(value);
            }
        }


    }

    /**
     * Passed to every ActionDispatcher.dispatch call in this class; errorMsg does nothing with the
     * exception.
     */
    private BridgeCallback callBack = new BridgeCallback() {

        @Override
        public void errorMsg(Exception e) {

        }
    };
    private ClickStatus clickStatus;

    /**
     * The order of the probe chain; returnValue switches on it.
     */
    private enum CheckStep {
        checkCallMethod,           //1
        checkCallStatus,           //2
        checkWebViewMethod,        //3
        checkWebViewStatus,        //4
    }

    /**
     * canHighLight is called wherever the probe chain ends by loading a URL or script.
     */
    public interface ClickStatus {
        public void canHighLight();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A null or empty map is allowed; bank-host links then load without headers.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    public ScrollWebView getWebView() {
        return webView;
    }

    public void setWebView(ScrollWebView webView) {
        this.webView = webView;
    }

    public boolean isRedirectJs() {
        return redirectJs;
    }

    public void setRedirectJs(boolean redirectJs) {
        this.redirectJs = redirectJs;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }
}
