/*
 * Robolectric tests of the terms screen, ProvisionActivity, which opens after the launch screen.
 * The terms URL comes from the links served through Host. The tests cover the cases where that
 * link is missing, fails to load, or sits on an HTTPS server whose certificate is not trusted. The
 * Agree button turns on only after onPageFinished arrives for the loaded URL. The tests also cover
 * the language tabs, where Agree leads, and the two-press exit.
 */
package com.brilalix.fastloan.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLApplication;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.ResourceUtils;
import com.bochklaunchflow.constant.LaunchFlowConstants;
import com.bochklaunchflow.utils.BOCLFUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvisionActivityTest {
    /**
     * The English terms URL. Some tests cut it out of the protocol asset text or replace it there
     * to change the link.
     */
    private static final String TERMS_EN = "https://m.bank.example/fastloan/terms.html?lang=en";

    @Rule
    public MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private ProvisionActivity terms;
    private WebView webView;

    /**
     * A null value for links means the served answers use the default protocol text. The second
     * screen opened after launch is the terms screen.
     */
    private void openTerms(String links) throws Exception {
        Host.serve(server, null, "000000", links);
        terms = (ProvisionActivity) Host.open(Host.next(Host.launch()));
        webView = terms.findViewById(R.id.wvProvision);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /**
     * Reports that the last loaded URL finished loading. Agree and the language tabs wait for
     * this.
     */
    private void finishPage() {
        web().getWebViewClient().onPageFinished(webView, web().getLastLoadedUrl());
    }

    private String text(int id) {
        return ((TextView) terms.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void termsPageLoadsWithBankHeadersAndAgreeWaitsForIt() throws Exception {
        openTerms(null);

        assertEquals(TERMS_EN, web().getLastLoadedUrl());
        // The terms request carries the app version and the appIndex header.
        assertEquals("1.0.6", web().getLastAdditionalHttpHeaders().get("aosVersion"));
        assertEquals("004", web().getLastAdditionalHttpHeaders().get("appIndex"));
        Button agree = terms.findViewById(R.id.btnAgree);
        assertFalse(agree.isEnabled());
        // A finish for about:blank does not count; only a finish for the loaded terms URL turns
        // Agree on.
        web().getWebViewClient().onPageFinished(webView, "about:blank");
        assertFalse(agree.isEnabled());
        finishPage();
        assertTrue(agree.isEnabled());
    }

    @Test
    public void loadErrorShowsRetryDialogWhoseRetryReloads() throws Exception {
        openTerms(null);
        finishPage();

        // A host lookup error shows the network dialog, replaces the page with about:blank, and
        // turns Agree off again even though the page had finished.
        web().getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", TERMS_EN);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.web_network_prompt), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("about:blank", web().getLastLoadedUrl());
        assertFalse(terms.findViewById(R.id.btnAgree).isEnabled());
        click(dialog, R.id.btnConfirm);
        assertEquals(TERMS_EN, web().getLastLoadedUrl());
    }

    @Test
    public void missingTermsLinkAsksToRetryAndRetryLooksItUpAgain() throws Exception {
        // Removing the English link from the served protocol text leaves no terms URL, so a retry
        // dialog opens in place of a page load.
        openTerms(ResourceUtils.readAssetText(app, AppConfig.PROTOCOL_FILE).replace(TERMS_EN, ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btnConfirm);
        // While the link is still missing, Retry keeps the dialog open and loads nothing.
        assertTrue(dialog.isShowing());
        assertNull(web().getLastLoadedUrl());

        ((FLApplication) app).getLaunchFlowLink().setUrlOrContentEn(TERMS_EN);
        click(dialog, R.id.btnConfirm);
        assertEquals(TERMS_EN, web().getLastLoadedUrl());
    }

    @Test
    public void pageOnAnUncheckedDomainIsFetchedFirstAndABadCertificateLeadsToTheDownloadPage() throws Exception {
        // This page is on the mock server's own host. It is loaded only after some background
        // work, so the test waits for the URL to appear in the WebView.
        final String page = server.url("/text/terms.html").toString();
        openTerms(ResourceUtils.readAssetText(app, AppConfig.PROTOCOL_FILE).replace(TERMS_EN, page));
        assertTrue(Host.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return page.equals(web().getLastLoadedUrl());
            }
        }));

        MockWebServer untrusted = new MockWebServer();
        // This is a self-signed certificate for the second server's host name, so an HTTPS client
        // does not trust it by default. This server is not a rule, so it is shut down by hand at
        // the end.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(untrusted.getHostName()).build();
        untrusted.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        openTerms(ResourceUtils.readAssetText(app, AppConfig.PROTOCOL_FILE).replace(TERMS_EN, untrusted.url("/terms.html").toString()));
        assertTrue(Host.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The certificate failure shows the certs_failed message. Confirm opens the app download
        // URL in a viewer and closes the terms screen.
        assertEquals(app.getString(R.string.certs_failed), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        click(dialog, R.id.btnConfirm);
        Intent download = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(LaunchFlowConstants.APP_DOWNLOAD_URL, download.getDataString());
        assertTrue(terms.isFinishing());
        untrusted.shutdown();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstStartOnASimplifiedChinesePhoneShowsTheTermsInItsLanguage() throws Exception {
        openTerms(null);

        // On a first start the app language follows the device locale, zh-CN, which gives CN and
        // the simplified Chinese texts.
        assertEquals("CN", ((FLApplication) app).getLanguage());
        assertEquals(app.getString(R.string.provision_title_zhs), text(R.id.tvTopTitle));
        assertEquals(app.getString(R.string.provision_agree_zhs), text(R.id.btnAgree));
        assertEquals(app.getString(R.string.copyright_zhs), text(R.id.tvCopyRight));
    }

    @Test
    public void languageTabsSwitchLanguageTitlesAndPage() throws Exception {
        openTerms(null);
        // Before the page has finished, the language tab is ignored and the language stays EN.
        terms.findViewById(R.id.btnLang1).performClick();
        assertEquals("EN", ((FLApplication) app).getLanguage());

        finishPage();
        terms.findViewById(R.id.btnLang1).performClick();
        assertEquals("CN", ((FLApplication) app).getLanguage());
        // The chosen language is stored in preferences and also set as the resource locale.
        assertEquals("CN", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        assertEquals(app.getString(R.string.provision_title_zhs), text(R.id.tvTopTitle));
        assertEquals(app.getString(R.string.provision_agree_zhs), text(R.id.btnAgree));
        assertEquals(app.getString(R.string.copyright_zhs), text(R.id.tvCopyRight));
        // Languages map to URL codes: EN to en, CN to sc, TW to tc. Loading the new page turns
        // Agree off again, and the tab for the current language is hidden.
        assertEquals("https://m.bank.example/fastloan/terms.html?lang=sc", web().getLastLoadedUrl());
        assertFalse(terms.findViewById(R.id.btnAgree).isEnabled());
        assertFalse(terms.findViewById(R.id.btnLang1).isShown());

        finishPage();
        terms.findViewById(R.id.btnLang2).performClick();
        assertEquals("TW", ((FLApplication) app).getLanguage());
        assertEquals(app.getString(R.string.provision_title_zht), text(R.id.tvTopTitle));
        assertEquals("https://m.bank.example/fastloan/terms.html?lang=tc", web().getLastLoadedUrl());
    }

    @Test
    public void agreeSavesTheVersionAndOpensTheGuideOrHome() throws Exception {
        openTerms(null);
        // The intent is kept so the same terms screen can be opened again for the second case.
        Intent sameTerms = terms.getIntent();
        finishPage();
        terms.findViewById(R.id.btnAgree).performClick();

        // Agree saves the app version and finishes the screen. Without a stored guide confirmation
        // it opens OperateActivity with START_TYPE_KEY set to "1".
        assertEquals("1.0.6", BOCLFUtils.getAppVersionFromSp());
        Intent guide = shadowOf(terms).getNextStartedActivity();
        assertEquals(OperateActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", guide.getStringExtra(AppConfig.START_TYPE_KEY));
        assertTrue(terms.isFinishing());

        // With the guide already confirmed, Agree goes straight to MainActivity.
        PreferenceStore.put(AppConfig.CONFIRM_OPERATE_KEY, "1");
        terms = (ProvisionActivity) Host.open(sameTerms);
        webView = terms.findViewById(R.id.wvProvision);
        finishPage();
        terms.findViewById(R.id.btnAgree).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheTerms() throws Exception {
        openTerms(null);

        terms.onBackPressed();
        assertEquals(app.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press is stale, so the next press only shows the prompt again. The
        // press right after that finishes the screen.
        Thread.sleep(2100);
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
    }
}
