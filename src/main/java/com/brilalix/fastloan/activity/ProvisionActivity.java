/*
 * Shows the terms and conditions in a WebView in the language picked from the toolbar, and enables
 * Agree only after a real page has finished loading. loadTermsPage picks the URL from the launch
 * flow link. It loads the URL straight away when its domain is among those the launch flow SDK has
 * checked. Otherwise loadUrlByRequest fetches it over HTTP first, so a certificate failure can
 * send the user to the app download page. Missing links and WebView errors lead to retry dialogs.
 * The loading flag blocks language switches while a load is under way. Agreeing routes to
 * MainActivity or to the walkthrough, depending on the stored confirm flag.
 */
package com.brilalix.fastloan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.http.HttpRequest;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.brilalix.fastloan.util.DialogUtils;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.Logger;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.ToastUtil;
import com.bochklaunchflow.BRILALIXLaunchFlow;
import com.bochklaunchflow.constant.LaunchFlowConstants;
import com.bochklaunchflow.okhttp.callback.StringCallback;
import com.bochklaunchflow.utils.BOCLFUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;

public class ProvisionActivity extends FLActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    AppCompatTextView title, copyright;
    private Button agreeBtn;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read from the application in initData. When it is null, loadTermsPage has no URL to pick and
     * shows the retry dialog.
     */
    private HyperLink launchFlowLink;
    /**
     * Refreshed from the launch flow SDK on every isDomainChecked call, not cached between checks.
     */
    private HashSet<String> checkedDomains;
    /**
     * Stops repeated onReceivedError callbacks from stacking dialogs: only one retry dialog is
     * shown until one of its buttons clears the flag.
     */
    private boolean retryShown;
    /**
     * Shared by loadTermsPage and showRetryDialog. showRetryDialog replaces it with a new dialog
     * each time. After that, loadTermsPage shows that dialog again, and its Retry reloads url in
     * the WebView instead of calling loadTermsPage.
     */
    private AlertDialog retryDialog;
    /**
     * The last URL chosen by loadTermsPage. It is kept across calls and reused by the retry in
     * showRetryDialog.
     */
    private String url = null;
    private TextView zhs, zht, en;
    private View line1, line2;
    /**
     * Volatile because the exit Timer thread clears it while the main thread reads it in
     * onBackPressed.
     */
    private volatile boolean exitPending = false;
    private Timer exitTimer;
    /**
     * Extra request headers, sent only with URLs on the bank's site. They are filled by addHeaders
     * in initView, before any load.
     */
    private Map<String, String>headers = new HashMap<>();
    /**
     * True from the start of loadTermsPage until a non-blank page finishes loading. While it is
     * true, the language buttons do nothing.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision);
    }

    @Override
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        agreeBtn = (Button) findViewById(R.id.btnAgree);
        copyright = (AppCompatTextView) findViewById(R.id.tvCopyRight);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Agree starts disabled. onPageFinished enables it once the terms page has loaded.
        agreeBtn.setClickable(false);
        agreeBtn.setEnabled(false);
        webView = (WebView) findViewById(R.id.wvProvision);
    }

    @Override
    public void initData() {
        launchFlowLink = getFlApplication().getLaunchFlowLink();
    }

    @Override
    public void initView() {
        // bindToolbarViews reads the toolbar's first child, so it must follow initCustomToolbar.
        // It must also come before the language switch below, which uses the views it binds.
        initCustomToolbar(toolbar, R.layout.layout_custom_toolbar_provision);
        bindToolbarViews();

        WebSettings locSettings = webView.getSettings();
        locSettings.setJavaScriptEnabled(true);
        locSettings.setUseWideViewPort(true);
        locSettings.setLoadWithOverviewMode(true);
        locSettings.setDomStorageEnabled(true);
        locSettings.setSupportZoom(false);
        locSettings.setBuiltInZoomControls(false);
        locSettings.setGeolocationEnabled(true);
        locSettings.setDefaultTextEncodingName("UTF-8");
        locSettings.setAppCacheEnabled(false);
        // Caching is off and the cache is cleared below, so every visit fetches the terms again.
        locSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The default user agent is read and set back unchanged.
        String ua = locSettings.getUserAgentString();
        locSettings.setUserAgentString(ua);
        addHeaders();


        webView.setInitialScale(100);
        webView.clearCache(true);

        // Each language hides its own button and keeps the other two, with exactly one separator
        // line shown. Example: in LANG_TW, zht is gone and zhs, en and line2 are visible. An
        // unknown language leaves the layout defaults.
        switch (getFlApplication().getLanguage()) {
            case Settings.LANG_TW:
                zhs.setVisibility(View.VISIBLE);
                zht.setVisibility(View.GONE);
                en.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                break;
            case Settings.LANG_CN:
                zhs.setVisibility(View.GONE);
                zht.setVisibility(View.VISIBLE);
                en.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                break;
            case Settings.LANG_EN:
                zhs.setVisibility(View.VISIBLE);
                zht.setVisibility(View.VISIBLE);
                en.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Put into the map in place, so the same map reaches every loadUrl call that passes headers.
     */
    private void addHeaders(){
        headers.put("aosVersion", AppBuildConfig.VERSION_NAME);
        headers.put("appIndex", "004");
    }

    @Override
    public void initListener() {
        agreeBtn.setOnClickListener(this);
        zhs.setOnClickListener(this);
        zht.setOnClickListener(this);
        en.setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // showRetryDialog loads BLANK_PAGE_URL to clear a failed page. Skipping it here
                // keeps Agree disabled and loading true after an error.
                if(!url.equals(Settings.BLANK_PAGE_URL)) {
                    loading = false;
                    agreeBtn.setClickable(true);
                    agreeBtn.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView. Returning true stops the default
                // handling, and headers go only to the bank's site.
                if (url.contains("https://m.bank.example")) {
                    if (headers != null && !headers.isEmpty()) {
                        view.loadUrl(url, headers);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Every main-frame error reported through this callback opens the retry dialog.
                // retryShown keeps it to one dialog.
                showRetryDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors are only ignored in the sit and dev environments
                switch (AppBuildConfig.ENV_NAME) {
                    case AppConfig.ENV_SIT:
                    case AppConfig.ENV_DEV:
                        handler.proceed();
                        break;
                    default:
                        break;
                }
            }
        });

        // The client does nothing on progress changes. The progress bar is driven only by the load
        // and error paths.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        // The first load starts only after the clients above are set, so its finish and error
        // callbacks reach them.
        loadTermsPage();
    }

    /**
     * Picks the URL for the current language and loads it. The route depends on whether its domain
     * has been checked: a direct WebView load, an HTTP pre-fetch, or a retry dialog when there is
     * no URL.
     */
    private void loadTermsPage() {
        loading = true;
        // With launchFlowLink null, url keeps its previous value, which is null on the first run,
        // so the retry dialog below is shown.
        if (launchFlowLink != null) {
            switch (getFlApplication().getLanguage()) {
                case Settings.LANG_TW:
                    url = launchFlowLink.getUrlOrContentZht();
                    break;
                case Settings.LANG_CN:
                    url = launchFlowLink.getUrlOrContentZhs();
                    break;
                case Settings.LANG_EN:
                default:
                    url = launchFlowLink.getUrlOrContentEn();
                    break;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.VISIBLE);
            // A checked domain loads right away, with headers only on the bank's site. Any other
            // domain first goes through loadUrlByRequest.
            if (isDomainChecked(url)) {
                if (url.contains("https://m.bank.example")) {
                    if (headers != null && !headers.isEmpty()) {
                        Logger.debug("loanapp.T&C.url1:" + url);
                        webView.loadUrl(url, headers);
                    } else {
                        Logger.debug("loanapp.T&C.url2:" + url);
                        webView.loadUrl(url);
                    }
                } else {
                    Logger.debug("loanapp.T&C.url3:" + url);
                    webView.loadUrl(url);
                }
            } else loadUrlByRequest(url);
        } else {
            // The dialog is built once and then reused. Its Retry looks the link up again.
            if (retryDialog == null) {
                Logger.debug("loanapp.loadUrl#1:Pop Retry dialog");
                retryDialog = DialogUtils.showTwoButtonDialog(this, getString(R.string.web_network_prompt), getString(R.string.common_retry),
                        getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                            @Override
                            public void onClick() {
                                progressBar.setVisibility(View.VISIBLE);
                                loadTermsPage();
                            }
                        }, new DialogUtils.ClickCallback() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        });
            }
            // Runs on every call that has no URL, so the same dialog object is shown again after a
            // dismissed retry.
            retryDialog.show();
        }
    }

    /**
     * Returns whether the domain of the given URL is among the domains already checked by the launch flow SDK.
     */
    private boolean isDomainChecked(String url) {
        // Fetched fresh on each call, so domains the SDK checks later are picked up. The method
        // returns false when the set is null or no domain can be taken from the URL. Example: a
        // URL whose domain is in the set returns true from the loop.
        checkedDomains = BRILALIXLaunchFlow.getInstance().getCheckedDomains();
        String domain = BOCLFUtils.getDomainFromValidUrl(url);
        if (checkedDomains != null && !TextUtils.isEmpty(domain)) {
            for (String checkedDomain : checkedDomains) {
                if (domain.equals(checkedDomain)) return true;
            }
            return false;
        }
        return false;
    }

    private void loadUrlByRequest(final String url) {
        // Fetches url as a string first to surface certificate errors. On success the body is
        // ignored and the URL is loaded in the WebView, with the headers on the bank's site.
        HttpRequest.downloadString(this, url, new StringCallback() {
            // One flag per request. Only SSLHandshakeException and SSLPeerUnverifiedException
            // clear it, so any other failure, such as a timeout, is treated as a network error.
            boolean certsPassed = true;

            @Override
            public void onResponse(Object response) {
                // On success the body is discarded and the page is loaded by URL.
                loadFallbackUrl((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                if (e instanceof SSLHandshakeException) certsPassed = false;
                else if (e instanceof SSLPeerUnverifiedException)
                    certsPassed = false;
                // On a network error, the domain is checked again. If it is now checked the page
                // loads. Otherwise a new retry dialog repeats the request. That dialog is not
                // stored in retryDialog.
                if (certsPassed) {
                    if (isDomainChecked(url)) {
                        if (url.contains("https://m.bank.example")) {
                            if (headers != null && !headers.isEmpty()) {
                                Logger.debug("loanapp.T&C.url4:" + url);
                                webView.loadUrl(url, headers);
                            } else {
                                Logger.debug("loanapp.T&C.url5:" + url);
                                webView.loadUrl(url);
                            }
                        } else {
                            Logger.debug("loanapp.T&C.url6:" + url);
                            webView.loadUrl(url);
                        }
                    } else {
                        Logger.debug("loanapp.checkDomainsByRequest#1:Pop Retry dialog");
                        DialogUtils.showTwoButtonDialog(ProvisionActivity.this, getString(R.string.web_network_prompt),
                                getString(R.string.common_retry), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        loadUrlByRequest(url);
                                    }
                                }, new DialogUtils.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        finish();
                                    }
                                }).show();
                    }
                } else {
                    // On a certificate failure, the only button opens the app download URL in
                    // another app and closes this screen.
                    DialogUtils.showSingleButtonDialog(ProvisionActivity.this, getString(R.string.certs_failed), getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                        @Override
                        public void onClick() {
                            Uri uri = Uri.parse(LaunchFlowConstants.APP_DOWNLOAD_URL);
                            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(downloadIntent);
                            finish();
                        }
                    }).show();
                }

            }

            // Sends headers on the bank's site without the emptiness check the other paths make.
            // Because addHeaders runs in initView, the map already holds two entries by then.
            public void loadFallbackUrl(String response) {
                if (url.contains("https://m.bank.example")) {
                    webView.loadUrl(url, headers);
                } else {
                    webView.loadUrl(url);
                }
            }

        });
    }

    /**
     * Called from onReceivedError. It disables Agree, hides the progress bar and blanks the
     * WebView before asking the user.
     */
    private void showRetryDialog() {
        if (!retryShown) {
            agreeBtn.setClickable(false);
            agreeBtn.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            // The blank page hides the failed content. onPageFinished ignores this URL, so Agree
            // stays disabled.
            webView.loadUrl(Settings.BLANK_PAGE_URL);
            Logger.debug("loanapp.webViewRetryDialog#1:Pop Retry dialog");
            retryDialog = DialogUtils.showTwoButtonDialog(ProvisionActivity.this, getString(R.string.web_network_prompt), getString(R.string.common_retry),
                    getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                        @Override
                        public void onClick() {
                            retryShown = false;
                            progressBar.setVisibility(View.VISIBLE);
                            Logger.debug("loanapp.T&C.url7:" + url);
                            // Retry reloads the last URL directly, without the domain check or the
                            // headers used by loadTermsPage.
                            webView.loadUrl(url);
                        }
                    }, new DialogUtils.ClickCallback() {
                        @Override
                        public void onClick() {
                            retryShown = false;
                            finish();
                        }
                    });
            retryDialog.show();
            // Set after show(), so later error callbacks for the same load return early.
            retryShown = true;
        }
    }

    /**
     * Binds the language buttons and the title from the custom toolbar, and hides its back arrow.
     * The screen can then be left only through Agree, Cancel in a dialog, or the double press
     * handled in onBackPressed.
     */
    private void bindToolbarViews() {
        // 从自定义的 toolbar 布局获取子View, 必须从Toolbar的现有view中获取
        View titleBarView = toolbar.getChildAt(0);
        title = (AppCompatTextView) titleBarView.findViewById(R.id.tvTopTitle);
        zhs = (TextView) titleBarView.findViewById(R.id.btnLang1);
        zht = (TextView) titleBarView.findViewById(R.id.btnLang2);
        en = (TextView) titleBarView.findViewById(R.id.btnLang3);
        line1 = titleBarView.findViewById(R.id.line1);
        line2 = titleBarView.findViewById(R.id.line2);
        title.setText(R.string.provision_title);
        AppCompatImageView mBackBtn = (AppCompatImageView) titleBarView.findViewById(R.id.ivBack);
        mBackBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAgree:
                Logger.debug("loanapp.T&C.you accept T&C.");
                Intent intent;
                // If the walkthrough was already confirmed, Agree goes straight to MainActivity.
                // Otherwise it opens OperateActivity with start type "1", so the walkthrough
                // continues to MainActivity when it closes.
                if (AppConfig.ON_VALUE.equals(PreferenceStore.get(AppConfig.CONFIRM_OPERATE_KEY, String.class))) {
                    intent = new Intent(ProvisionActivity.this, MainActivity.class);
                }else {
                    intent = new Intent(ProvisionActivity.this, OperateActivity.class);
                    intent.putExtra(AppConfig.START_TYPE_KEY, "1");

                }
                BOCLFUtils.saveAppVersion(this);// 同意协议才保存版本
                startActivity(intent);
                finish();
                break;
            case R.id.btnLang2:
                // Ignored while a page is loading. Example: tapping btnLang2 sets LANG_TW, hides
                // zht, disables Agree, renames the titles and reloads the terms. Agree comes back
                // only when that page finishes.
                if(!loading){
                    LocaleManager.getInstance().setLanguage(Settings.LANG_TW);
                    zhs.setVisibility(View.VISIBLE);
                    zht.setVisibility(View.GONE);
                    en.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    agreeBtn.setClickable(false);
                    agreeBtn.setEnabled(false);
                    updateTitles();
                    loadTermsPage();
                }
                break;
            case R.id.btnLang1:
                if(!loading){
                    LocaleManager.getInstance().setLanguage(Settings.LANG_CN);
                    zhs.setVisibility(View.GONE);
                    zht.setVisibility(View.VISIBLE);
                    en.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    agreeBtn.setClickable(false);
                    agreeBtn.setEnabled(false);
                    updateTitles();
                    loadTermsPage();
                }
                break;
            case R.id.btnLang3:
                if(!loading){
                    LocaleManager.getInstance().setLanguage(Settings.LANG_EN);
                    zhs.setVisibility(View.VISIBLE);
                    zht.setVisibility(View.VISIBLE);
                    en.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    agreeBtn.setClickable(false);
                    agreeBtn.setEnabled(false);
                    updateTitles();
                    loadTermsPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the language back from the application, so in onClick it runs after setLanguage. An
     * unknown language leaves the texts unchanged.
     */
    private void updateTitles() {
        switch (getFlApplication().getLanguage()) {
            case Settings.LANG_TW:
                title.setText(R.string.provision_title_zht);
                agreeBtn.setText(R.string.provision_agree_zht);
                copyright.setText(R.string.copyright_zht);
                break;
            case Settings.LANG_CN:
                title.setText(R.string.provision_title_zhs);
                agreeBtn.setText(R.string.provision_agree_zhs);
                copyright.setText(R.string.copyright_zhs);
                break;
            case Settings.LANG_EN:
                title.setText(R.string.provision_title_en);
                agreeBtn.setText(R.string.provision_agree_en);
                copyright.setText(R.string.copyright_en);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // The first press shows a toast and opens a 2000 ms window. A second press inside the
        // window finishes the activity. The timer thread clears exitPending when the window ends,
        // and then ends.
        if(!exitPending){
            ToastUtil.show(this, getString(R.string.exit_app_prompt));
            exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitTimer.cancel();
                    exitPending = false;
                }
            }, 2000);
            exitPending = true;
        } else {
            // exitTimer can be null only if the second press comes before any first press
            // scheduled a timer. Cancelling stops the pending reset before the screen finishes.
            if(exitTimer != null){
                exitTimer.cancel();
            }
            finish();
        }
    }
}
