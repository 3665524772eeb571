/*
 * Tests the launch screen: where it leads from the stored app version and guide flag, which
 * language it picks, and how server, cached and bundled menus and links combine. It also covers
 * how share texts are saved and cleared and how a double back press exits. Each test points
 * AppConfig's static server URLs at its own MockWebServer through Host.serve before launching, and
 * Host.next waits for the activity that LoadingActivity starts.
 */
package com.brilalix.fastloan.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLApplication;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.http.bean.HomeFunction;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.brilalix.fastloan.http.bean.menu.FLMenu;
import com.brilalix.fastloan.util.FileUtils;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.ResourceUtils;
import com.bochklaunchflow.utils.BOCLFUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private FLApplication flApp() {
        return (FLApplication) app;
    }

    /**
     * Reads the bundled asset text, which the tests use as the base for server answers and cached
     * files.
     */
    private String asset(String name) {
        return ResourceUtils.readAssetText(app, name);
    }

    @Test
    public void firstStartOpensTermsWithTheLaunchFlowPage() throws Exception {
        Host.serve(server, null, "000000", null);

        // With no saved app version the terms screen comes first, and English is stored from the
        // default locale.
        Intent next = Host.next(Host.launch());

        assertEquals(ProvisionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EN", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));
        ProvisionActivity terms = (ProvisionActivity) Host.open(next);
        // The terms page is the bundled launch-flow link, carrying the language as lang=en.
        assertEquals("https://m.bank.example/fastloan/terms.html?lang=en",
                shadowOf((WebView) terms.findViewById(R.id.wvProvision)).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void languageIsTheStoredOneElseTakenFromTheSystemLocale() throws Exception {
        Host.serve(server, null, "000000", null);
        Host.next(Host.launch());
        // With nothing stored, the zh-rTW locale gives TW.
        assertEquals("TW", PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class));

        PreferenceStore.put(AppConfig.LANGUAGE_KEY, "CN");
        // onCreate runs again with CN stored; the test expects the stored language to win over the
        // locale and to set the app locale to simplified Chinese.
        app.onCreate();
        ProvisionActivity terms = (ProvisionActivity) Host.open(Host.next(Host.launch()));
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        assertEquals("https://m.bank.example/fastloan/terms.html?lang=sc",
                shadowOf((WebView) terms.findViewById(R.id.wvProvision)).getLastLoadedUrl());
    }

    @Test
    public void agreedTermsLeadHomeOrToTheGuideUntilItIsConfirmed() throws Exception {
        Host.serve(server, null, "000000", null);
        // Saving the current version counts as the terms being agreed, so the guide opens next
        // with start type 1.
        BOCLFUtils.saveAppVersion(app);

        Intent guide = Host.next(Host.launch());
        assertEquals(OperateActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", guide.getStringExtra(AppConfig.START_TYPE_KEY));

        PreferenceStore.put(AppConfig.CONFIRM_OPERATE_KEY, "1");
        // Once the guide flag is 1, home opens directly with the bundled menu, whose third home
        // item is the calculator.
        Intent home = Host.next(Host.launch());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("calculator", flApp().getMenu().getHomeMenu().get(2).getId());
    }

    @Test
    public void serverMenuIsMergedByVersionAndServerLinksReplaceTheLocalOnes() throws Exception {
        // The server menu is the bundled one with a new title and after-login script for the first
        // item, and jsVersion 2.
        FLMenu serverMenu = JSON.parseObject(asset(AppConfig.MENU_FILE), FLMenu.class);
        serverMenu.getHomeMenu().get(0).setTitleEn("Server title");
        serverMenu.getHomeMenu().get(0).setAfterLoginJSEn("serverJs()");
        serverMenu.setJsVersion("2");
        String serverLinks = asset(AppConfig.PROTOCOL_FILE)
                .replace("terms.html", "terms-v2.html")
                .replace("https://m.bank.example/fastloan/share/", server.url("/text/").toString());
        Host.serve(server, JSON.toJSONString(serverMenu), "000000", serverLinks);

        final Intent next = Host.next(Host.launch());

        HomeFunction apply = flApp().getMenu().getHomeMenu().get(0);
        // The test expects the newer version to bring in the script but keep the bundled title
        // Apply.
        assertEquals("serverJs()", apply.getAfterLoginJSEn());
        assertEquals("Apply", apply.getTitleEn());
        assertEquals("https://m.bank.example/fastloan/terms-v2.html?lang=en", flApp().getLaunchFlowLink().getUrlOrContentEn());
        ProvisionActivity terms = (ProvisionActivity) Host.open(next);
        assertEquals("https://m.bank.example/fastloan/terms-v2.html?lang=en",
                shadowOf((WebView) terms.findViewById(R.id.wvProvision)).getLastLoadedUrl());
        // Share texts download on OkHttp threads, so the test waits for the SHARE_LINE_EN flag
        // before reading the saved files.
        assertTrue(Host.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return PreferenceStore.get("SHARE_LINE_EN", Boolean.class);
            }
        }));
        assertEquals("text of wechat_tc.txt", FileUtils.readInternalFile(app, "SHARE_WECHAT_HK.txt"));
        assertEquals("text of wechat_sc.txt", FileUtils.readInternalFile(app, "SHARE_WECHAT_CN.txt"));
        assertEquals("text of line_en.txt", FileUtils.readInternalFile(app, "SHARE_LINE_EN.txt"));
    }

    @Test
    public void savedDataIsPreferredAndKeptWhenTheServerRejectsOrIsDown() throws Exception {
        // Cached files are written to internal storage as a previous start would leave them, with
        // a changed title and calculator page.
        FLMenu cachedMenu = JSON.parseObject(asset(AppConfig.MENU_FILE), FLMenu.class);
        cachedMenu.getHomeMenu().get(0).setTitleEn("Cached title");
        FileUtils.writeInternalFile(app, AppConfig.MENU_FILE, JSON.toJSONString(cachedMenu));
        FileUtils.writeInternalFile(app, AppConfig.PROTOCOL_FILE, asset(AppConfig.PROTOCOL_FILE)
                .replace("calculator.html", "cached-calculator.html")
                .replace("https://m.bank.example/fastloan/share/", server.url("/text/").toString()));
        // The server answers errorCode 000007 with version 9 and an empty link list; the test
        // expects the cached menu and links to stay.
        Host.serve(server, null, "000007", "{\"version\":\"9\",\"list\":[]}");

        assertEquals(ProvisionActivity.class.getName(), Host.next(Host.launch()).getComponent().getClassName());
        assertEquals("Cached title", flApp().getMenu().getHomeMenu().get(0).getTitleEn());
        assertEquals("https://m.bank.example/fastloan/cached-calculator.html?lang=en", calculatorLink().getUrlOrContentEn());

        // With the server down, the same cached data must still be used and the terms screen still
        // reached.
        server.shutdown();
        assertEquals(ProvisionActivity.class.getName(), Host.next(Host.launch()).getComponent().getClassName());
        assertEquals("Cached title", flApp().getMenu().getHomeMenu().get(0).getTitleEn());
        assertEquals("https://m.bank.example/fastloan/cached-calculator.html?lang=en", calculatorLink().getUrlOrContentEn());
    }

    /**
     * Finds the link whose id is the calculator key, or returns null if there is none.
     */
    private HyperLink calculatorLink() {
        for (HyperLink link : flApp().getHyperLinks()) {
            if (link.getId().equals(AppConfig.CALCULATION_PAGE_KEY)) {
                return link;
            }
        }
        return null;
    }

    @Test
    public void startSavesMenuAndLinksAndAnotherStoredVersionClearsTheSavedFiles() throws Exception {
        Host.serve(server, null, "000000", null);
        Host.next(Host.launch());
        // The links file is saved after the network answer, so the test waits for it; the menu
        // file is then expected to exist too.
        assertTrue(Host.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return new File(app.getFilesDir(), AppConfig.PROTOCOL_FILE).exists();
            }
        }));
        assertTrue(new File(app.getFilesDir(), AppConfig.MENU_FILE).exists());

        FileUtils.writeInternalFile(app, "old_HK.txt", "old");
        PreferenceStore.put("old_HK", true);
        // Saving while versionName is 1.0.5 and then restoring 1.0.6 leaves a stored version that
        // differs from the installed one.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.0.5";
        BOCLFUtils.saveAppVersion(app);
        info.versionName = "1.0.6";
        Host.serve(server, null, "000007", "{}");
        // On that launch the saved old_HK file and flag are expected to be cleared, even though
        // the server rejects the links.
        Host.next(Host.launch());

        assertFalse(new File(app.getFilesDir(), "old_HK.txt").exists());
        assertFalse(PreferenceStore.get("old_HK", Boolean.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        Host.serve(server, null, "000000", null);
        LoadingActivity loading = Host.launch();

        loading.onBackPressed();
        // The first back press only shows the exit prompt.
        assertEquals(app.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        // The security manager turns System.exit into a SecurityException the test can catch. The
        // empty checkPermission keeps every other check from failing, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // A second press within two seconds is expected to call System.exit(0).
            loading.onBackPressed();
            fail("the second back press within two seconds exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
