/*
 * Runs the app's main screen: a half-circle menu of home functions, a bottom tab bar, and two web
 * views (a general one and a calculator one) that take the menu's place when a function opens.
 * initData pulls hyperlinks and menus from the application object and has to run before initView,
 * because initView builds the menu, tab bar and web-view wrappers from them. Every open path sets
 * the shared checking flag, runs root, blacklist or network checks, and then hands off to a web
 * view. MainHandler clears that flag after a delay and shows the bottom bar again. The tab
 * highlight is tracked by selectedTab and targetTab and committed by select().
 */
package com.brilalix.fastloan.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilalix.fastloan.R;
import com.brilalix.fastloan.action.FLAction;
import com.brilalix.fastloan.base.FLActivity;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.util.DensityUtil;
import com.brilalix.fastloan.util.DialogUtils;
import com.brilalix.fastloan.util.FileUtils;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.Logger;
import com.brilalix.fastloan.util.ResourceUtils;
import com.brilalix.fastloan.util.ShareHelper;
import com.brilalix.fastloan.util.ShareManager;
import com.brilalix.fastloan.util.ToastUtil;
import com.brilalix.fastloan.http.bean.HomeFunction;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.brilalix.fastloan.http.bean.TabBarFunction;
import com.brilalix.fastloan.widget.webview.CustomWebView;
import com.brilalix.fastloan.widget.webview.ScrollWebView;
import com.bochklaunchflow.BRILALIXLaunchFlow;
import com.bochklaunchflow.utils.BOCLFNetUtil;
import com.bochklaunchflow.utils.BOCLFRootUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ClickStatus so the main CustomWebView wrapper can call canHighLight. That call swaps
 * the screen to the web view and commits the pending tab highlight.
 */
public class MainActivity extends FLActivity implements View.OnClickListener, CustomWebView.ClickStatus {


    private Toolbar toolbar;
    private RelativeLayout menuContent;
    private Button menuButton;
    private RelativeLayout webContainer;
    private ScrollWebView webView;
    private LinearLayout retryLayout;
    private RelativeLayout mainContent;
    private AppCompatImageView switchButton;
    private LinearLayout bottomLayout;
    /**
     * Rebuilt on each showShareDialog call. Every share handler cancels it, which fires its cancel
     * listener and puts back the tab that was selected before.
     */
    private AlertDialog shareDialog;


    /**
     * Static, so each MainActivity that runs initData replaces the instance that both
     * CustomWebView wrappers and goToHomePage use.
     */
    private static FLAction flAction;
    /**
     * Radius in pixels of the half circle used by buildMenuItems. Set in initData from the screen
     * width.
     */
    private int menuRadius;
    private int screenWidth;
    private int screenHeight;
    private MainHandler handler;
    /**
     * Volatile because the back-press Timer thread clears it while the UI thread reads it.
     */
    private volatile boolean exitPending = false;
    /**
     * Busy flag shared by all navigation paths. While it is true, tab clicks and the guarded open
     * methods do nothing. Handler message 1 or a dialog button clears it.
     */
    private boolean checking = false;
    /**
     * Index of the tab that is drawn highlighted now. select() is the only place that moves it.
     */
    private int selectedTab;
    /**
     * Index of the tab that should be highlighted next. Click handlers set it, and select()
     * applies it. Cancel paths reset it to selectedTab so nothing visible changes.
     */
    private int targetTab;
    private LinearLayout navigationLayout;
    private View rootView;
    /**
     * Lets the first layout pass show the bottom bar at once, while later passes wait 300 ms.
     */
    private boolean firstLayout = true;

    private static final String SHARE_FACEBOOK = "SHARE_FACEBOOK";
    private static final String SHARE_WECHAT = "SHARE_WECHAT";
    private static final String SHARE_WHATSAPP = "SHARE_WHATSAPP";
    private static final String SHARE_LINE = "SHARE_LINE";
    private static final String SHARE_EMAIL = "SHARE_EMAIL";
    private static final String CALCULATOR = "calculator";

    /**
     * Compared with getFlApplication().getLanguage(). Any other value matches no case, so the URL,
     * title or share text chosen for it stays null.
     */
    private static final String EN = "EN";
    private static final String CN = "CN";
    private static final String TW = "TW";
    /**
     * MAIN BAR arrays
     */

    private static final int MAIN_SELECTED_ARRAY[] = {R.mipmap.ic_bottom_home_selected, R.mipmap.ic_bottom_share_selected,
            R.mipmap.ic_bottom_setting_selected, R.mipmap.ic_bottom_bank_selected};
    /**
     * Indexed by tab position, in step with MAIN_SELECTED_ARRAY. Both hold four icons, so the tab
     * bar needs four or fewer entries, or indexing fails.
     */
    private static final int MAIN_NORMAL_ARRAY[] = {R.mipmap.ic_bottom_home_normal, R.mipmap.ic_bottom_share_normal,
            R.mipmap.ic_bottom_setting_normal, R.mipmap.ic_bottom_bank_normal};

    /**
     * Suffixes of the local share text files: traditional Chinese, simplified Chinese, English
     */
    private String[] languageSuffixes = {Settings.LANG_HK, Settings.LANG_CN, Settings.LANG_EN};
    /**
     * Home menu entries. Their order sets their positions on the half circle and the child indexes
     * inside menuContent.
     */
    List<HomeFunction> homeFunctions;
    List<TabBarFunction> tabBarFunctions;

    /**
     * Shared with the application object. loadLocalTextAndUpdateHyperLink fills in share texts and
     * writes the list back.
     */
    private List<HyperLink> hyperLinks;

    /**
     * The last hyperlink whose id equals AppConfig.CALCULATION_PAGE_KEY, or null if none matches.
     * Its URLs and descriptions overwrite those of the calculator home function.
     */
    private HyperLink calculatorLink;
    private HyperLink facebookLink;
    private HyperLink wechatLink;
    private HyperLink whatsappLink;
    private HyperLink lineLink;
    private HyperLink emailLink;
    /**
     * The home function with id "calculator". bindCalculatorFunction sets it even when
     * calculatorLink is null.
     */
    private HomeFunction calcFunction;
    private CustomWebView customWebView;
    private CustomWebView calcCustomWebView;
    private ScrollWebView calcWebView;


    public HomeFunction getCalcFunction() {
        return calcFunction;
    }

    public void setCalcFunction(HomeFunction calcFunction) {
        this.calcFunction = calcFunction;
    }


    public boolean isInHomePage() {
        return inHomePage;
    }

    public boolean isInCalcPage() {
        return inCalcPage;
    }

    /**
     * Set only by goToHomePage, loadCalcUrl and canHighLight. The main web view counts as neither
     * page, so both flags are false there.
     */
    private boolean inHomePage = false;
    private boolean inCalcPage = false;


    public void setInHomePage(boolean inHomePage) {
        this.inHomePage = inHomePage;
    }

    /**
     * Only sets the layout. View lookup, data loading and view setup happen in the overridden
     * hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }


    /**
     * Guarded methods test and set this flag in two separate steps on the UI thread, and return
     * early if another action already holds it.
     */
    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * The casts must match the widget types in activity_main, or a ClassCastException is thrown
     * here.
     */
    @Override
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuContent = (RelativeLayout) findViewById(R.id.rlMenuContent);
        menuButton = (Button) findViewById(R.id.btnMenu);
        webContainer = (RelativeLayout) findViewById(R.id.rlWeb);
        webView = (ScrollWebView) findViewById(R.id.wvWebView);
        calcWebView = (ScrollWebView) findViewById(R.id.calcWebView);
        retryLayout = (LinearLayout) findViewById(R.id.llRetry);
        mainContent = (RelativeLayout) findViewById(R.id.rlMain);
        switchButton = (AppCompatImageView) findViewById(R.id.ivSwitch);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        rootView = findViewById(R.id.llRootView);
        navigationLayout = (LinearLayout) findViewById(R.id.llNavigation);
    }

    /**
     * Loads screen size, hyperlinks and menus. initView, buildMenuItems and buildTabBar depend on
     * all of these.
     */
    @Override
    public void initData() {
        flAction = new FLAction(MainActivity.this);
        handler = new MainHandler(this);
        // The default display's full pixel size is used both for menu geometry and for the
        // bottom-bar hide threshold.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Half the screen width minus 28 dp and 16 dp of margin. For example, 1080 px wide at
        // density 3 gives 540 - 84 - 48 = 408 px.
        menuRadius = screenWidth / 2 - DensityUtil.dp2px(this, 28) - DensityUtil.dp2px(this, 16);
        hyperLinks = getFlApplication().getHyperLinks();
        homeFunctions = getFlApplication().getMenu().getHomeMenu();
        tabBarFunctions = getFlApplication().getMenu().getTabBar();
        // Runs before the id switch, so the share link fields below point at objects that already
        // have their local share texts filled in.
        loadLocalTextAndUpdateHyperLink();
        // Picks the share entries by id. If two hyperlinks share an id, the later one wins. An id
        // with no match leaves its field null, and the share handlers then fall back to blank
        // content.
        for (int i = 0; i < hyperLinks.size(); i++) {
            HyperLink hyperLink = hyperLinks.get(i);
            switch (hyperLink.getId()) {
                case SHARE_FACEBOOK:
                    facebookLink = hyperLink;
                    break;
                case SHARE_WECHAT:
                    wechatLink = hyperLink;
                    break;
                case SHARE_WHATSAPP:
                    whatsappLink = hyperLink;
                    break;
                case SHARE_LINE:
                    lineLink = hyperLink;
                    break;
                case SHARE_EMAIL:
                    emailLink = hyperLink;
                    break;
                default:
                    break;
            }
        }

        // Needs homeFunctions to be loaded already, because it writes the calculator link's URLs
        // and titles into the matching home function.
        bindCalculatorFunction();

    }

    /**
     * For each hyperlink of type "1" with flag "1", reads three local text files named
     * id_suffix.txt and stores their contents as the share texts. The share handlers use these
     * texts later when the flag is "1".
     */
    private void loadLocalTextAndUpdateHyperLink() {
        for (int i = 0; i < hyperLinks.size(); i++) {
            HyperLink hyperLink = hyperLinks.get(i);
            if (hyperLink != null) {
                // Null entries are skipped. Entries with other type or flag values keep whatever
                // share texts they already had.
                if (hyperLink.getType().equals("1") && hyperLink.getFlag().equals("1")) {
                    String shareTextZht = null;
                    String shareTextZhs = null;
                    String shareTextEn = null;
                    // The three reads run in order inside one try. If the second file fails to
                    // read, the second and third texts stay null, while the first keeps what was
                    // read.
                    try {
                        shareTextZht = FileUtils.readInternalFile(this, hyperLink.getId() + "_" + languageSuffixes[0] + ".txt");
                        shareTextZhs = FileUtils.readInternalFile(this, hyperLink.getId() + "_" + languageSuffixes[1] + ".txt");
                        shareTextEn = FileUtils.readInternalFile(this, hyperLink.getId() + "_" + languageSuffixes[2] + ".txt");

                    } catch (IOException e) {
                        e.printStackTrace();


                    }
                    // Runs even after a failed read, so a null text replaces any value set
                    // earlier.
                    hyperLink.setShareTextZhs(shareTextZhs);
                    hyperLink.setShareTextZht(shareTextZht);
                    hyperLink.setShareTextEn(shareTextEn);
                }
            }
        }

        // Writes the list back so other screens reading hyperlinks from the application get the
        // filled share texts.
        getFlApplication().setHyperLinks(hyperLinks);

    }

    /**
     * Finds the calculator hyperlink and copies its three-language URLs and descriptions into each
     * home function whose id is "calculator". Nothing is done when hyperLinks is null.
     */
    private void bindCalculatorFunction() {
        if (hyperLinks != null) {
            for (int i = 0; i < hyperLinks.size(); i++) {
                if (AppConfig.CALCULATION_PAGE_KEY.equals(hyperLinks.get(i).getId())) {
                    calculatorLink = hyperLinks.get(i);
                }
            }
            // Every home function with the calculator id is updated. calcFunction ends up pointing
            // at the last one.
            for (int j = 0; j < homeFunctions.size(); j++) {
                HomeFunction homeFunction = homeFunctions.get(j);
                if (CALCULATOR.equals(homeFunction.getId())) {
                    if (calculatorLink != null) {
                        homeFunction.setUrlZht(calculatorLink.getUrlOrContentZht());
                        homeFunction.setUrlZhs(calculatorLink.getUrlOrContentZhs());
                        homeFunction.setUrlEn(calculatorLink.getUrlOrContentEn());
                        homeFunction.setTitleEn(calculatorLink.getDescEn());
                        homeFunction.setTitleZhs(calculatorLink.getDescZhs());
                        homeFunction.setTitleZht(calculatorLink.getDescZht());
                    }
                    calcFunction = homeFunction;
                }
            }
        }
    }

    /**
     * Order matters. The toolbar must be installed before its buttons are looked up, and the tab
     * bar must exist before the web views or layout listener can call select() or touch
     * bottomLayout.
     */
    @Override
    public void initView() {
        initCustomToolbar(toolbar, R.layout.layout_custom_toolbar_main);
        initToolbarButtons();
        buildMenuItems();
        buildTabBar(tabBarFunctions);
        initCustomWebView();
        modifyNavigationView();
    }

    /**
     * Wires the toolbar buttons to onClick. It expects the toolbar's first child to be the custom
     * layout that initCustomToolbar inflated. notifyApp calls it again to refresh the title text.
     */
    private void initToolbarButtons() {

        View toolBarView = toolbar.getChildAt(0);


        AppCompatImageButton faqButton = (AppCompatImageButton) toolBarView.findViewById(R.id.ivFAQ);
        AppCompatImageButton mbaButton = (AppCompatImageButton) toolBarView.findViewById(R.id.ivMBA);
        faqButton.setOnClickListener(this);
        mbaButton.setOnClickListener(this);
        // The FAQ button is wired but hidden. Only the MBA button shows, and it opens the
        // confirmation dialog in onClick.
        faqButton.setVisibility(View.GONE);
        mbaButton.setVisibility(View.VISIBLE);
        AppCompatTextView appName = (AppCompatTextView) toolBarView.findViewById(R.id.tvAppName);
        appName.setText(getString(R.string.title_name));
    }

    /**
     * Wraps the two web views in CustomWebView helpers that share the same retry layout and
     * FLAction.
     */
    public void initCustomWebView() {

        customWebView = new CustomWebView(this, webView, retryLayout, flAction, 0);
        customWebView.init().config();
        // Only the main wrapper reports back through canHighLight. The calculator wrapper has no
        // ClickStatus listener set here.
        customWebView.setClickStatus(MainActivity.this);
        calcCustomWebView = new CustomWebView(this, calcWebView, retryLayout, flAction, 1);
        calcCustomWebView.init().config();

    }

    public CustomWebView getCustomWebView() {
        return customWebView;
    }

    public void setCustomWebView(CustomWebView customWebView) {
        this.customWebView = customWebView;
    }

    /**
     * Only the switch button is wired here. Toolbar, menu, tab and share-dialog listeners are
     * attached when those views are built.
     */
    @Override
    public void initListener() {
        switchButton.setOnClickListener(this);

    }

    /**
     * The caller has already set targetTab to the share tab, so the early select() highlights it
     * while the dialog is open. sourceTab is the tab to go back to when the dialog is cancelled.
     */
    private void showShareDialog(final int sourceTab) {
        setChecking(true);
        select();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share, null);
        view.findViewById(R.id.llFacebook).setOnClickListener(this);
        view.findViewById(R.id.llWeChat).setOnClickListener(this);
        view.findViewById(R.id.llWhatsapp).setOnClickListener(this);
        view.findViewById(R.id.llLine).setOnClickListener(this);
        view.findViewById(R.id.llEmail).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        builder.setView(view);
        shareDialog = builder.create();
        // Touching outside does not close the dialog. It closes through the back key, the cancel
        // button, or a share handler, and each of these goes through the cancel listener.
        shareDialog.setCanceledOnTouchOutside(false);
        // Puts the highlight back on the tab that was active before the share dialog opened.
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                targetTab = sourceTab;
                select();
            }
        });
        shareDialog.show();
        // Clears checking after one second through MainHandler message 1, so tab clicks are
        // ignored during that time.
        handler.sendEmptyMessageDelayed(1, 1000);

    }

    /**
     * Shows the menu screen and bottom bar, hides both web views' container, and highlights tab 0.
     * The short lock stops taps made right after the switch from being handled at once.
     */
    public void goToHomePage() {
        setChecking(true);
        setToolbarHidden(false);
        mainContent.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);
        // The calculator view is hidden through FLAction as well as by hiding the container around
        // both views.
        flAction.hideWeb(calcWebView);
        showBottomBar();
        targetTab = 0;
        select();
        inHomePage = true;
        inCalcPage = false;
        // Message 1 clears checking after 500 ms.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Hands a home or tab function to the main web view wrapper. canHighLight later makes the view
     * visible. Checking is cleared after one second whatever the wrapper does.
     */
    public void goToWebView(Object object) {
        Logger.debug("set isChecking->true");
        customWebView.checkCallMethod(object);
        handler.sendEmptyMessageDelayed(1, 1000);
    }


    /**
     * Installs the toolbar as the action bar and shows only the inflated custom view, stretched to
     * fill it. Returns null when the toolbar or support action bar is missing.
     */
    @Override
    public View initCustomToolbar(Toolbar toolbar, int customViewId) {
        View customView = null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                );
                customView = LayoutInflater.from(this).inflate(customViewId, null);
                getSupportActionBar().setCustomView(customView, lp);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        }
        return customView;
    }

    /**
     * Watches every layout pass of rootView to decide whether the bottom bar should show.
     */
    public void modifyNavigationView() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root view and rootView, in pixels. For example,
                // with a 1920 px screen, any gap over 640 px hides the bar.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

                if (heightDiff > screenHeight / 3) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    // Below the threshold the bar comes back through message 0. After the first
                    // pass there is a 300 ms delay, so each layout change schedules another show.
                    if (firstLayout) {
                        firstLayout = false;
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 300);
                    }

                }
            }
        });

    }

    // Lays the home menu items out on a half circle around the menu button
    private void buildMenuItems() {
        menuContent.removeAllViews();
        // 4 items give a 60 degree step, 5 give 45 and 8 give 180 / 7, so the last item lands at
        // 180 degrees. A single item sits at 0 degrees.
        float angle = 180f / Math.max(1, homeFunctions.size() - 1);
        // Index of the centre item. For example, 5 items give mid 2 and 4 items give mid 2.
        int mid = homeFunctions.size() / 2;
        for (int i = 0; i < homeFunctions.size(); i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.tab_main, null);
            // Angle 0 puts item 0 one radius left of centre. 180 degrees puts the last item one
            // radius right. The 45 dp offset shifts the tab's own position.
            float x = (float) (screenWidth / 2 - DensityUtil.dp2px(this, 45) - Math.cos(i * angle * Math.PI / 180) * menuRadius);
            // The sine is 0 at both ends and largest in the middle, so middle items sit furthest
            // from menuButton's current Y.
            float y = (float) (menuButton.getY() + Math.sin(i * angle * Math.PI / 180) * menuRadius);
            // Both branches give the same result. Items before mid move 20 dp right, items after
            // mid move 20 dp left, and the mid item stays put.
            if (homeFunctions.size() % 2 == 0) {
                if (mid > i) {
                    x += DensityUtil.dp2px(this, 20);
                } else if (mid < i) {
                    x -= DensityUtil.dp2px(this, 20);
                }
            } else {
                if (mid > i) {
                    x += DensityUtil.dp2px(this, 20);
                } else if (mid < i) {
                    x -= DensityUtil.dp2px(this, 20);
                }
            }
            // The two end items move down 25 dp and every other item moves up 25 dp. With one
            // item, index 0 is both ends and moves down.
            if (i == 0 || i == homeFunctions.size() - 1) {
                y += DensityUtil.dp2px(this, 25);
            } else {
                y -= DensityUtil.dp2px(this, 25);
            }
            tab.setX(x);
            tab.setY(y);
            AppCompatImageView tabIcon = (AppCompatImageView) tab.findViewById(R.id.ivTab);
            tabIcon.setImageResource(ResourceUtils.getImageResourceId(this, homeFunctions.get(i).getIcon()));
            AppCompatTextView tabLabel = (AppCompatTextView) tab.findViewById(R.id.tvTab);
            tabLabel.setText(LocaleManager.getInstance().getTitle(homeFunctions.get(i)));
            menuContent.addView(tab);
        }

        // Wired in a second pass by child index. This depends on removeAllViews above, so child i
        // lines up with homeFunctions entry i.
        for (int i = 0; i < homeFunctions.size(); i++) {
            setMenuItemClick(menuContent.getChildAt(i), i);
        }

    }

    /**
     * On click, opens the entry at this index using the current language, read at click time
     * rather than build time.
     */
    private void setMenuItemClick(View view, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWebViewByLanguage(homeFunctions.get(index), getFlApplication().getLanguage());
            }
        });
    }

    /**
     * Rebuilds toolbar text, menu and tab bar from the current data and language, then goes back
     * to the home page. buildTabBar resets the highlight to tab 0 before goToHomePage runs.
     */
    public void notifyApp() {
        initToolbarButtons();
        buildMenuItems();
        buildTabBar(tabBarFunctions);
        goToHomePage();
    }

    /**
     * Chooses the URL for CN, TW or EN, and leaves it null for any other language. The calculator
     * opens its own web view, and every other function goes through the root, blacklist and
     * network checks.
     */
    public void goToWebViewByLanguage(HomeFunction homeFunction, String language) {
        String url = null;
        switch (language) {
            case CN:
                url = homeFunction.getUrlZhs();
                break;
            case TW:
                url = homeFunction.getUrlZht();
                break;
            case EN:
                url = homeFunction.getUrlEn();
                break;
            default:
                break;
        }
        // The URL was read above before the fields are copied again from calculatorLink. It
        // therefore reflects the values held when the method was entered, which
        // bindCalculatorFunction already set.
        if (homeFunction.getId().equals(CALCULATOR)) {
            if (calculatorLink != null) {
                homeFunction.setUrlZht(calculatorLink.getUrlOrContentZht());
                homeFunction.setUrlZhs(calculatorLink.getUrlOrContentZhs());
                homeFunction.setUrlEn(calculatorLink.getUrlOrContentEn());
                homeFunction.setTitleEn(calculatorLink.getDescEn());
                homeFunction.setTitleZhs(calculatorLink.getDescZhs());
                homeFunction.setTitleZht(calculatorLink.getDescZht());
            }
            openCalculator(url);
        } else {
            openHomeFunction(homeFunction);
        }
    }

    /**
     * Takes the checking flag, or returns if it is already held. Each failing check shows a dialog
     * whose buttons release the flag. On success, goToWebView releases it after a delay.
     */
    private void openHomeFunction(final HomeFunction homeFunction) {
        if (!isChecking()) {
            setChecking(true);
        } else {
            return;
        }
        // A rooted device or a blacklisted system stops here with a single-button notice.
        if (BOCLFRootUtils.checkRoot(this)) {
            DialogUtils.showSingleButtonDialog(MainActivity.this, getString(R.string.root_prompt), getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        } else if (BRILALIXLaunchFlow.getInstance().isInBlackList()) {
            DialogUtils.showSingleButtonDialog(MainActivity.this, getString(R.string.os_prompt), getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        } else if (BOCLFNetUtil.activeNetworkIsAvailable(MainActivity.this)) {
            goToWebView(homeFunction);
        } else {
            // With no network, Retry releases the flag and runs the whole check again. Cancel only
            // releases it.
            DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.web_network_prompt), getString(R.string.common_retry), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                    openHomeFunction(homeFunction);
                }
            }, new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        }
    }

    /**
     * Opens the calculator web view after a network check only. Root and blacklist checks are not
     * run here.
     */
    private void openCalculator(final String url) {
        // Clears checking before the guard below, so this path goes ahead even while another
        // action holds the flag.
        setChecking(false);
        if (!isChecking()) {
            setChecking(true);
        } else {
            return;
        }
        if (BOCLFNetUtil.activeNetworkIsAvailable(MainActivity.this)) {
            loadCalcUrl(url);
        } else {
            DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.web_network_prompt), getString(R.string.common_retry), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                    openCalculator(url);
                }
            }, new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        }
    }


    /**
     * Hides the toolbar and menu, shows only the calculator web view, and slides the bottom bar
     * out. The page flags are set before loading starts.
     */
    public void loadCalcUrl(String url) {
        setToolbarHidden(true);
        switchButton.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        calcWebView.setVisibility(View.VISIBLE);
        inCalcPage = true;
        inHomePage = false;
        calcCustomWebView.loadUrl(url);
        hideBottomBar();
        // Releases the checking flag taken by openCalculator after one second.
        handler.sendEmptyMessageDelayed(1, 1000);
    }


    private void setToolbarHidden(boolean hidden) {
        if (hidden) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the animated bar position for the switch button toggle. It does not follow the
     * visibility changes from the layout listener.
     */
    private boolean bottomShown = true;

    private void hideBottomBar() {
        bottomShown = false;
        // Slides bottomLayout down by the navigation strip's height, which moves the tabs off
        // screen while the view itself stays visible.
        ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, navigationLayout.getHeight()).start();
    }

    private void showBottomBar() {
        bottomShown = true;
        ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, 0).start();
    }

    // 创建主框架底部导航条
    private void buildTabBar(List<TabBarFunction> tabBarFunctions) {

        // Builds one weighted tab per entry, so all tabs share the width equally. Entry position
        // sets both the icon index and the click action.
        navigationLayout.removeAllViews();
        for (final TabBarFunction tabBarFunction : tabBarFunctions) {
            final View tab = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_tab_function, null);
            AppCompatImageView tabIcon = (AppCompatImageView) tab.findViewById(R.id.ivTabFunction);
            // Uses the entry's first list position. Duplicate entries would share one icon index.
            tabIcon.setImageResource(MAIN_NORMAL_ARRAY[tabBarFunctions.indexOf(tabBarFunction)]);
            AppCompatTextView tabLabel = (AppCompatTextView) tab.findViewById(R.id.tvTabFunction);
            tabLabel.setText(LocaleManager.getInstance().getTitle(tabBarFunction));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            navigationLayout.addView(tab, params);
            // Adding the first tab resets both indexes to 0 and highlights it. Only child 0 exists
            // at that moment, so select() cannot reach a missing tab.
            if (tabBarFunctions.indexOf(tabBarFunction) == 0) {
                selectedTab = 0;
                targetTab = 0;
                select();
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("goTo index->" + navigationLayout.indexOfChild(tab));
                    // Clicks are ignored while checking is set. Tab 0 always goes home, even when
                    // it is already selected. Other tabs react only when they are not already
                    // selected.
                    if (!isChecking()) {
                        if (navigationLayout.indexOfChild(tab) == 0) {
                            goToHomePage();
                        } else if (navigationLayout.indexOfChild(tab) != selectedTab) {
                            targetTab = navigationLayout.indexOfChild(tab);
                            switch (targetTab) {
                                case 1:
                                    // Position 1 opens the share dialog, 2 opens the function with
                                    // a network check, and 3 adds root and blacklist checks. Other
                                    // positions only change targetTab.
                                    showShareDialog(selectedTab);
                                    break;
                                case 2:
                                    openTabFunction(tabBarFunction);
                                    break;
                                case 3:
                                    openTabFunctionWithRootCheck(tabBarFunction);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same guard and network dialog as openHomeFunction, but without root or blacklist checks.
     */
    private void openTabFunction(final TabBarFunction tabBarFunction) {
        if (!isChecking()) {
            setChecking(true);
        } else {
            return;
        }
        if (BOCLFNetUtil.activeNetworkIsAvailable(MainActivity.this)) {
            goToWebView(tabBarFunction);
        } else {
            DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.web_network_prompt), getString(R.string.common_retry), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                    openTabFunction(tabBarFunction);
                }
            }, new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    // Cancel drops the pending tab so a later select() keeps the current
                    // highlight.
                    targetTab = selectedTab;
                    setChecking(false);
                }
            }).show();
        }
    }

    /**
     * Same as openTabFunction with root and blacklist checks added first. On those two notices
     * targetTab is not reset, so the next select() still moves to it.
     */
    private void openTabFunctionWithRootCheck(final TabBarFunction tabBarFunction) {
        if (!isChecking()) {
            setChecking(true);
        } else {
            return;
        }
        if (BOCLFRootUtils.checkRoot(this)) {
            DialogUtils.showSingleButtonDialog(MainActivity.this, getString(R.string.root_prompt), getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        } else if (BRILALIXLaunchFlow.getInstance().isInBlackList()) {
            DialogUtils.showSingleButtonDialog(MainActivity.this, getString(R.string.os_prompt), getString(R.string.common_affirm), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                }
            }).show();
        } else if (BOCLFNetUtil.activeNetworkIsAvailable(MainActivity.this)) {
            goToWebView(tabBarFunction);
        } else {
            DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.web_network_prompt), getString(R.string.common_retry), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    setChecking(false);
                    openTabFunctionWithRootCheck(tabBarFunction);
                }
            }, new DialogUtils.ClickCallback() {
                @Override
                public void onClick() {
                    targetTab = selectedTab;
                    setChecking(false);
                }
            }).show();
        }
    }

    /**
     * Clears the current tab's highlight, highlights targetTab, then makes targetTab current. When
     * the two are equal, the tab simply ends up highlighted. Both indexes must be valid tab
     * positions below four.
     */
    public void select() {
        setTabNormalStyle(selectedTab);
        setTabSelectedStyle(targetTab);
        selectedTab = targetTab;

    }


    /**
     * Swaps in the selected icon for position i and colours the label. There must be a tab view at
     * index i.
     */
    private void setTabSelectedStyle(int i) {
        View tab = navigationLayout.getChildAt(i);
        AppCompatImageView tabIcon = (AppCompatImageView) tab.findViewById(R.id.ivTabFunction);
        AppCompatTextView tabLabel = (AppCompatTextView) tab.findViewById(R.id.tvTabFunction);
        tabIcon.setImageResource(MAIN_SELECTED_ARRAY[i]);
        tabLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    private void setTabNormalStyle(int i) {
        View tab = navigationLayout.getChildAt(i);
        AppCompatImageView tabIcon = (AppCompatImageView) tab.findViewById(R.id.ivTabFunction);
        AppCompatTextView tabLabel = (AppCompatTextView) tab.findViewById(R.id.tvTabFunction);
        tabIcon.setImageResource(MAIN_NORMAL_ARRAY[i]);
        tabLabel.setTextColor(getResources().getColor(R.color.gray));
    }


    /**
     * Shared handler for the switch button, share-dialog options and toolbar buttons. Each share
     * option works out its content from the current language and the link's flag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSwitch:
                if (bottomShown) {
                    hideBottomBar();
                } else {
                    showBottomBar();
                }
                break;
            case R.id.btnCancel:
                // cancel() fires the dialog's cancel listener, which restores the previous tab.
                shareDialog.cancel();
                break;

            case R.id.ivMBA:
                DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.confirm_open_message), getString(R.string.common_affirm), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        try {
                            PackageManager pm = getPackageManager();
                            // If the package is not installed, no launch intent is returned and
                            // startActivity throws. The catch then opens the store page, and if
                            // that also fails it shows a toast.
                            Intent intent = pm.getLaunchIntentForPackage("com.brilalix.com");
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                ShareHelper.openAppStore(MainActivity.this, "com.brilalix.com");

                            } catch (Exception ex) {
                                ToastUtil.show(MainActivity.this, getString(R.string.not_find_appstore));
                            }
                        }
                    }
                }, null).show();
                break;
            case R.id.llFacebook:
                DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.share_app_message_facebook), getString(R.string.common_affirm), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        String shareLink = null;
                        String title = null;
                        if (facebookLink != null) {
                            String language = getFlApplication().getLanguage();
                            switch (language) {
                                case CN:
                                    title = facebookLink.getDescZhs();
                                    // Flag "1" takes the text loaded from local files. Any other
                                    // flag takes the link's URL or content field.
                                    if (facebookLink.getFlag().equals("1")) {
                                        shareLink = facebookLink.getShareTextZhs();
                                    } else {
                                        shareLink = facebookLink.getUrlOrContentZhs();
                                    }
                                    break;
                                case TW:
                                    title = facebookLink.getDescZht();
                                    if (facebookLink.getFlag().equals("1")) {
                                        shareLink = facebookLink.getShareTextZht();
                                    } else {
                                        shareLink = facebookLink.getUrlOrContentZht();
                                    }
                                    break;
                                case EN:
                                    title = facebookLink.getDescEn();
                                    if (facebookLink.getFlag().equals("1")) {
                                        shareLink = facebookLink.getShareTextEn();
                                    } else {
                                        shareLink = facebookLink.getUrlOrContentEn();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                        // A missing link or unknown language leaves shareLink null. It becomes an
                        // empty string before it reaches ShareManager.
                        if (shareLink == null) {
                            shareLink = "";
                        }
                        ShareManager.initialize(MainActivity.this);

                        // Flag "2" shares a bare link. Every other case, including a missing link,
                        // shares with description.
                        if (facebookLink != null && facebookLink.getFlag().equals("2")) {
                            ShareManager.shareLink(MainActivity.this, title, shareLink);
                        } else {
                            ShareManager.shareLinkWithDescription(MainActivity.this, title, shareLink);
                        }
                        shareDialog.cancel();
                    }
                }, null).show();

                break;
            // Unlike the other options, WeChat shares at once without a confirmation dialog.
            case R.id.llWeChat:
                String text = null;
                String[] labels = new String[]{getString(R.string.wechat_share_label_1), getString(R.string.wechat_share_label_2)};
                if (wechatLink != null) {
                    String language = getFlApplication().getLanguage();
                    switch (language) {
                        case CN:
                            if (wechatLink.getFlag().equals("1")) {
                                text = wechatLink.getShareTextZhs();
                            } else {
                                text = wechatLink.getUrlOrContentZhs();
                            }
                            break;
                        case TW:
                            if (wechatLink.getFlag().equals("1")) {
                                text = wechatLink.getShareTextZht();
                            } else {
                                text = wechatLink.getUrlOrContentZht();
                            }
                            break;
                        case EN:
                            if (wechatLink.getFlag().equals("1")) {
                                text = wechatLink.getShareTextEn();
                            } else {
                                text = wechatLink.getUrlOrContentEn();
                            }
                            break;
                        default:
                            break;
                    }

                }
                // Empty or null text becomes a single space before it is handed to the share
                // targets.
                if (TextUtils.isEmpty(text)) {
                    text = " ";
                }
                // The string resources give the two target labels and the package used for the
                // store fallback.
                shareToApps(labels, getString(R.string.wechat_package_name), text);
                shareDialog.cancel();
                break;
            case R.id.llWhatsapp:
                DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.share_app_message_whatsapp), getString(R.string.common_affirm), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        String[] whatsAppLabels = new String[]{getString(R.string.whatsapp_share_label_1), getString(R.string.whatsapp_share_label_2)};
                        String content = null;
                        if (whatsappLink != null) {
                            String language = getFlApplication().getLanguage();
                            switch (language) {
                                case CN:
                                    if (whatsappLink.getFlag().equals("1")) {
                                        content = whatsappLink.getShareTextZhs();
                                    } else {
                                        content = whatsappLink.getUrlOrContentZhs();
                                    }
                                    break;
                                case TW:
                                    if (whatsappLink.getFlag().equals("1")) {
                                        content = whatsappLink.getShareTextZht();
                                    } else {
                                        content = whatsappLink.getUrlOrContentZht();
                                    }
                                    break;
                                case EN:
                                    if (whatsappLink.getFlag().equals("1")) {
                                        content = whatsappLink.getShareTextEn();
                                    } else {
                                        content = whatsappLink.getUrlOrContentEn();
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                        if (TextUtils.isEmpty(content)) {
                            content = " ";
                        }
                        shareToApps(whatsAppLabels, getString(R.string.whatsapp_package_name), content);
                        shareDialog.cancel();
                    }
                }, null).show();
                break;
            case R.id.llLine:
                DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.share_app_message_line), getString(R.string.common_affirm), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        String[] lineLabels = new String[]{getString(R.string.line_share_label)};
                        String content = null;
                        if (lineLink != null) {
                            String language = getFlApplication().getLanguage();
                            switch (language) {
                                case CN:
                                    if (lineLink.getFlag().equals("1")) {
                                        content = lineLink.getShareTextZhs();
                                    } else {
                                        content = lineLink.getUrlOrContentZhs();
                                    }
                                    break;
                                case TW:
                                    if (lineLink.getFlag().equals("1")) {
                                        content = lineLink.getShareTextZht();
                                    } else {
                                        content = lineLink.getUrlOrContentZht();
                                    }
                                    break;
                                case EN:
                                    if (lineLink.getFlag().equals("1")) {
                                        content = lineLink.getShareTextEn();
                                    } else {
                                        content = lineLink.getUrlOrContentEn();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = " ";
                        }
                        shareToApps(lineLabels, getString(R.string.line_package_name), content);
                        shareDialog.cancel();
                    }
                }, null).show();
                break;
            case R.id.llEmail:
                DialogUtils.showTwoButtonDialog(MainActivity.this, getString(R.string.share_app_message_email), getString(R.string.common_affirm), getString(R.string.common_cancel), new DialogUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        String content = null;
                        String label = null;
                        if (emailLink != null) {
                            String language = getFlApplication().getLanguage();
                            switch (language) {
                                case CN:
                                    if (emailLink.getFlag().equals("1")) {
                                        content = emailLink.getShareTextZhs();
                                    } else {
                                        content = emailLink.getUrlOrContentZhs();
                                    }
                                    label = emailLink.getDescZhs();
                                    break;
                                case TW:
                                    if (emailLink.getFlag().equals("1")) {
                                        content = emailLink.getShareTextZht();
                                    } else {
                                        content = emailLink.getUrlOrContentZht();
                                    }
                                    label = emailLink.getDescZht();
                                    break;
                                case EN:
                                    if (emailLink.getFlag().equals("1")) {
                                        content = emailLink.getShareTextEn();
                                    } else {
                                        content = emailLink.getUrlOrContentEn();
                                    }
                                    label = emailLink.getDescEn();
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = " ";
                        }
                        if (TextUtils.isEmpty(label)) {
                            label = " ";
                        }
                        // SENDTO with a bare "mailto:" limits the chooser to mail apps and leaves
                        // the recipient blank. With no mail app installed, sharing fails.
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        data.setData(Uri.parse("mailto:"));
                        data.putExtra(Intent.EXTRA_SUBJECT, label);//email标题
                        data.putExtra(Intent.EXTRA_TEXT, content);//email正文
                        try {
                            startActivity(data);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.show(MainActivity.this, getString(R.string.share_fail));
                        }
                        shareDialog.cancel();
                    }
                }, null).show();


                break;
            default:
                break;
        }
    }

    /**
     * Starts one activity for each share target that ShareHelper matches to the labels. When
     * nothing matches, it opens the store page for packageName instead.
     */
    private void shareToApps(String[] label, String packageName, String content) {
        List<HashMap<String, Object>> shareItems = ShareHelper.listShareTargets(this, label, content);
        // The fallback runs only when no targets match. If the store cannot be opened, a toast
        // says so.
        if (shareItems.size() == 0 && packageName != null) {
            try {
                ShareHelper.openAppStore(MainActivity.this, packageName);
            } catch (Exception e) {
                ToastUtil.show(MainActivity.this, getString(R.string.not_find_appstore));
            }
        }
        // Each match gets its own copy of the prepared intent, pinned to that target's component.
        // Two matches start two activities.
        for (int i = 0; i < shareItems.size(); i++) {
            ResolveInfo resolve = (ResolveInfo) shareItems.get(i).get("resolve");
            ActivityInfo info = resolve.activityInfo;
            Intent shareIntent = new Intent((Intent) shareItems.get(i).get("intent"));
            shareIntent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
            startActivity(shareIntent);
        }
    }


    /**
     * Created on each first back press and cancelled either when it fires or when a second press
     * exits.
     */
    private Timer timer;

    /**
     * From a web view, back returns to the home page. On the home page, the first press shows a
     * prompt and a second press within two seconds finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // isShown also needs every parent to be visible, so a hidden webContainer counts as not
        // shown.
        if (webView.isShown() || calcWebView.isShown()) {
            goToHomePage();
        } else {
            if (!exitPending) {
                ToastUtil.show(MainActivity.this, getString(R.string.exit_app_prompt));
                timer = new Timer();
                // Runs on the Timer thread and re-arms the first-press prompt after two seconds,
                // then ends that thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        exitPending = false;
                    }
                }, 2000);
                exitPending = true;
            } else {
                if (null != timer) {
                    timer.cancel();
                }
                // Second press inside the window: the pending reset is cancelled and the activity
                // closes.
                finish();
            }
        }
    }

    /**
     * Forwards results to ShareManager so share flows it started can finish their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the main web view wrapper. All view work is posted to the UI thread, where it
     * shows the main web view, hides the calculator and bar, and commits the highlight.
     */
    @Override
    public void canHighLight() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("goToWebView return2 -> " + targetTab);
                setToolbarHidden(true);
                webView.setVisibility(View.VISIBLE);
                calcWebView.setVisibility(View.GONE);
                mainContent.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.VISIBLE);
                hideBottomBar();
                // Applies the targetTab that the tab click set, so the tab is highlighted only
                // once its page is shown.
                select();
                inHomePage = false;
                inCalcPage = false;
            }
        });
    }


    /**
     * Runs on the UI thread's looper. Message 0 shows the bottom bar and message 1 clears
     * checking. Both are often sent with a delay.
     */
    private class MainHandler extends Handler {

        private WeakReference<MainActivity> mainActivityWeakReference;

        public MainHandler(MainActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<MainActivity>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Undoes the GONE set by the layout listener. It does not undo the slide from
                    // hideBottomBar.
                    mainActivityWeakReference.get().bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Releases the busy flag so tab clicks and open methods are handled again.
                    mainActivityWeakReference.get().setChecking(false);
                default:
                    break;
            }
        }

    }


}
