/*
 * Robolectric tests of the home screen in MainActivity. They start from the activity `main` that
 * HomeFixture opens and use its helpers. Each test clicks a menu item, a bottom tab or the switch
 * icon, calls idle(), and then checks the URL the shadow WebView loaded last or the state of a
 * view. Opening a menu page first loads CHECK_CALL_METHOD, and the answer fed through pageAnswers
 * decides whether the page URL or a chain of JavaScript probes comes next. The tests also cover
 * losing the network, a failed load, the keyboard shrinking the layout and back presses.
 */
package com.brilalix.fastloan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.fastloan.HomeFixture;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HomeFixture {

    @Test
    public void homeShowsMenuItemsTabsAndToolbarInTheAppLanguage() {
        // Four entries sit in rlMenuContent, and their labels are read in English, the language
        // the fixture starts with.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.rlMenuContent)).getChildCount());
        assertEquals("Apply", text(menuItem(0), R.id.tvTab));
        assertEquals("Loan Calculator", text(menuItem(2), R.id.tvTab));
        assertEquals(R.mipmap.ic_menu_apply,
                shadowOf(((ImageView) menuItem(0).findViewById(R.id.ivTab)).getDrawable()).getCreatedFromResId());
        // The first and fourth items have different X positions, so they are not drawn on one
        // spot. Each item is 90 dp wide, converted to pixels with the app's screen density.
        assertNotEquals(menuItem(0).getX(), menuItem(3).getX());
        assertEquals(DensityUtil.dp2px(app, 90), menuItem(0).getWidth());

        assertEquals(4, ((ViewGroup) main.findViewById(R.id.llNavigation)).getChildCount());
        assertEquals("Home", text(tab(0), R.id.tvTabFunction));
        assertEquals("My Loan", text(tab(3), R.id.tvTabFunction));
        // At start only tab 0 has its selected icon. The other tabs keep their normal icons, as
        // tab 1 shows.
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));
        assertEquals(R.mipmap.ic_bottom_share_normal, tabIcon(1));
        assertEquals(app.getResources().getColor(R.color.colorPrimaryDark),
                ((TextView) tab(0).findViewById(R.id.tvTabFunction)).getCurrentTextColor());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.title_name), text(toolbar, R.id.tvAppName));
        // The home toolbar shows the MBA icon and hides the FAQ icon.
        assertTrue(toolbar.findViewById(R.id.ivMBA).isShown());
        assertEquals(R.mipmap.ic_mba, shadowOf(toolbar.findViewById(R.id.ivMBA).getBackground()).getCreatedFromResId());
        assertFalse(toolbar.findViewById(R.id.ivFAQ).isShown());
    }

    @Test
    public void homeItemChecksTheLoginThenLoadsItsPageOrRunsItsJs() throws Exception {
        menuItem(0).performClick();
        idle();
        // A menu click loads the login check first, not the page itself.
        assertEquals(CHECK_CALL_METHOD, web().getLastLoadedUrl());
        // The answer "false" to the check leads to the plain page URL for the current language,
        // sent with the aosVersion header.
        pageAnswers("false");
        assertEquals("https://m.bank.example/fastloan/apply.do?lang=en", web().getLastLoadedUrl());
        assertEquals("1.0.6", web().getLastAdditionalHttpHeaders().get("aosVersion"));
        assertTrue(webView.isShown());
        // While a page is shown, the WebView replaces the toolbar.
        assertFalse(main.findViewById(R.id.toolbar).isShown());

        // Back from an open page returns to the home screen, so the next click starts from home.
        main.onBackPressed();
        idle();
        assertTrue(atHome());

        menuItem(3).performClick();
        idle();
        // The answer "true" to the login check starts a chain of JavaScript probes instead of a
        // page load. Each probe returns through JsCallback.returnValue, and its answer is fed back
        // the same way.
        pageAnswers("true");
        assertEquals("javascript:JsCallback.returnValue(canCallAction());", web().getLastLoadedUrl());
        pageAnswers("true");
        assertEquals("javascript:JsCallback.returnValue(typeof checkWebViewStatus!='undefined');", web().getLastLoadedUrl());
        pageAnswers("true");
        assertEquals("javascript:JsCallback.returnValue(checkWebViewStatus());", web().getLastLoadedUrl());
        // After canCallAction and checkWebViewStatus both answer, the status answer "x,Y,z" leads
        // to openRepay with the current language code.
        pageAnswers("x,Y,z");
        assertEquals("javascript:openRepay('en')", web().getLastLoadedUrl());
    }

    @Test
    public void tabsTwoAndThreeOpenTheirPagesAndTakeTheHighlight() throws Exception {
        tab(2).performClick();
        idle();
        pageAnswers("false");
        assertEquals("https://m.bank.example/fastloan/setting.do?lang=en", web().getLastLoadedUrl());
        // Tab 2 takes the selected icon, and tab 0 falls back to its normal icon.
        assertEquals(R.mipmap.ic_bottom_setting_selected, tabIcon(2));
        assertEquals(R.mipmap.ic_bottom_home_normal, tabIcon(0));

        tab(3).performClick();
        idle();
        pageAnswers("false");
        assertEquals("https://m.bank.example/fastloan/myloan.do?lang=en", web().getLastLoadedUrl());
        // Tab 3 then takes the highlight from tab 2, so only one tab is highlighted across these
        // two clicks.
        assertEquals(R.mipmap.ic_bottom_bank_selected, tabIcon(3));
        assertEquals(R.mipmap.ic_bottom_setting_normal, tabIcon(2));
    }

    @Test
    public void withoutNetworkRetryDialogShowsAndRetryTriesAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        menuItem(0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.web_network_prompt), text(dialog.getWindow().getDecorView(), R.id.tvMessage));
        // While offline the login check is never loaded; only the retry dialog appears.
        assertNotEquals(CHECK_CALL_METHOD, web().getLastLoadedUrl());

        // The network must be back before Retry is pressed, or the retry would show the dialog
        // again instead of loading the check.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals(CHECK_CALL_METHOD, web().getLastLoadedUrl());
    }

    @Test
    public void calculatorLoadsTheCalculationPageAndRetriesAfterALoadError() {
        menuItem(2).performClick();
        idle();
        assertTrue(calcWebView.isShown());
        // The calculator uses its own WebView, calcWebView, and loads CALCULATOR_EN directly with
        // no login check.
        assertEquals(CALCULATOR_EN, shadowOf(calcWebView).getLastLoadedUrl());

        // The client callbacks are called by hand: first a page start, then a connection error for
        // the same URL.
        WebViewClient client = shadowOf(calcWebView).getWebViewClient();
        client.onPageStarted(calcWebView, CALCULATOR_EN, null);
        client.onReceivedError(calcWebView, WebViewClient.ERROR_CONNECT, "refused", CALCULATOR_EN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the error the page is replaced by about:blank, and Retry reloads the calculator
        // URL.
        assertEquals("about:blank", shadowOf(calcWebView).getLastLoadedUrl());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(CALCULATOR_EN, shadowOf(calcWebView).getLastLoadedUrl());
    }

    @Test
    public void keyboardHidesTheBottomBarUntilItCloses() {
        View root = main.findViewById(R.id.llRootView);
        View bottom = main.findViewById(R.id.llBottom);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Halving the root height stands in for the soft keyboard taking half the screen, which
        // hides the bottom bar.
        params.height = root.getHeight() / 2;
        root.setLayoutParams(params);
        idle();
        assertEquals(View.GONE, bottom.getVisibility());

        // Going back to MATCH_PARENT stands in for the keyboard closing, and the bar shows again.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        root.setLayoutParams(params);
        idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void switchTogglesTheBottomBarAndBackGoesHomeThenTwiceLeaves() {
        View bottom = main.findViewById(R.id.llBottom);
        float barHeight = main.findViewById(R.id.llNavigation).getHeight();
        // The bar must have a real height here, or the translation checks below would pass with
        // zero.
        assertTrue(barHeight > 0);
        menuItem(2).performClick();
        idle();
        // Opening the calculator moves the bottom bar down by its full height, within half a
        // pixel.
        assertEquals(barHeight, bottom.getTranslationY(), 0.5f);

        assertEquals(R.mipmap.ic_switch, shadowOf(((ImageView) main.findViewById(R.id.ivSwitch)).getDrawable()).getCreatedFromResId());
        // The switch icon toggles the bar between 0 and the full bar height.
        main.findViewById(R.id.ivSwitch).performClick();
        idle();
        assertEquals(0f, bottom.getTranslationY(), 0.5f);
        main.findViewById(R.id.ivSwitch).performClick();
        idle();
        assertEquals(barHeight, bottom.getTranslationY(), 0.5f);

        main.onBackPressed();
        idle();
        assertTrue(atHome());
        assertEquals(0f, bottom.getTranslationY(), 0.5f);
        // Leaving the calculator resets the bar to 0 and runs hidebody() in the calculator's
        // WebView.
        assertEquals("javascript:hidebody()", shadowOf(calcWebView).getLastLoadedUrl());

        // At home the first back press only shows the exit prompt and keeps the activity. A second
        // press right after it finishes the activity.
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
