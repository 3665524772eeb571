/*
 * Base for home-screen tests. Before each test it stores the app version and the guide flag so
 * LoadingActivity leads straight to MainActivity, serves the default links, and keeps the two web
 * views. Subclasses then drive pages and read the screen through the helpers, idling the main
 * looper after each page event.
 */
package com.brilalix.fastloan;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.fastloan.activity.MainActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.PreferenceStore;
import com.bochklaunchflow.utils.BOCLFUtils;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the home screen as the app does after the launch flow (terms agreed, guide confirmed),
 * and plays the pages in its web views.
 */
public abstract class HomeFixture {
    /**
     * The script the app is expected to load to ask whether a page defines canCallAction; the
     * page's answer is played through pageAnswers.
     */
    public static final String CHECK_CALL_METHOD = "javascript:JsCallback.returnValue(typeof canCallAction!='undefined');";
    public static final String CALCULATOR_EN = "https://m.bank.example/fastloan/calculator.html?lang=en";

    @Rule
    public MockWebServer server = new MockWebServer();

    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity main;
    protected WebView webView;
    protected WebView calcWebView;

    @Before
    public void openHome() throws Exception {
        BOCLFUtils.saveAppVersion(app);
        PreferenceStore.put(AppConfig.CONFIRM_OPERATE_KEY, "1");
        Host.serve(server, null, "000000", null);
        // The cast holds only if the launch flow reaches MainActivity, which needs both settings
        // stored above.
        main = (MainActivity) Host.open(Host.next(Host.launch()));
        webView = main.findViewById(R.id.wvWebView);
        calcWebView = main.findViewById(R.id.calcWebView);
    }

    protected static void idle() {
        // Runs every main-looper task due within two seconds of looper time, such as posted
        // dispatcher runnables.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected ShadowWebView web() {
        return shadowOf(webView);
    }

    /**
     * Plays the page answering through the interface that CustomWebView adds to the web view.
     */
    protected void pageAnswers(String value) throws Exception {
        Object jsCallback = web().getJavascriptInterface("JsCallback");
        Method returnValue = jsCallback.getClass().getMethod("returnValue", String.class);
        // setAccessible lets invoke work even when the interface's class is not public.
        returnValue.setAccessible(true);
        returnValue.invoke(jsCallback, value);
        idle();
    }

    protected View menuItem(int index) {
        return ((ViewGroup) main.findViewById(R.id.rlMenuContent)).getChildAt(index);
    }

    protected View tab(int index) {
        return ((ViewGroup) main.findViewById(R.id.llNavigation)).getChildAt(index);
    }

    protected int tabIcon(int index) {
        // Gives the resource id that the tab's icon drawable was created from, so tests can
        // compare icons by id.
        return shadowOf(((ImageView) tab(index).findViewById(R.id.ivTabFunction)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected boolean atHome() {
        // isShown also needs every ancestor to be visible, so this checks what the user actually
        // sees.
        return main.findViewById(R.id.rlMain).isShown() && !main.findViewById(R.id.rlWeb).isShown();
    }
}
