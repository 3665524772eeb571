/*
 * Runs the startup screen. initData reads the WebView timeout from the asset config and schedules
 * prepareData 300 ms later through a handler that holds the activity weakly. prepareData loads the
 * menu and hyperlink JSON (internal storage first, assets second), applies the language and starts
 * the BRILALIX launch flow, whose callback picks home (1) or provision (0). Both routes then fetch
 * other apps' menus, merge titles and scripts by version, refresh the hyperlink list, download
 * content files, save menu and links in a background task, open the next screen and finish. The
 * fields menu, hyperLinkResult and launchFlowLink are shared state, filled in that order.
 */
package com.brilalix.fastloan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLActivity;
import com.brilalix.fastloan.base.ResultCodes;
import com.brilalix.fastloan.bean.Config;
import com.brilalix.fastloan.config.Settings;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.FileUtils;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.Logger;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.util.ResourceUtils;
import com.brilalix.fastloan.util.SystemUtils;
import com.brilalix.fastloan.util.ToastUtil;
import com.brilalix.fastloan.http.HttpRequest;
import com.brilalix.fastloan.http.bean.HomeFunction;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.brilalix.fastloan.http.bean.ResponseBean;
import com.brilalix.fastloan.http.bean.TabBarFunction;
import com.brilalix.fastloan.http.bean.menu.FLMenu;
import com.brilalix.fastloan.http.bean.result.HyperLinkResult;
import com.brilalix.fastloan.http.callback.MenuCallback;
import com.brilalix.fastloan.http.callback.ResponseBeanCallback;
import com.bochklaunchflow.BRILALIXLaunchFlow;
import com.bochklaunchflow.OkHttpUtils;
import com.bochklaunchflow.bean.BOCLFModel;
import com.bochklaunchflow.bean.Env;
import com.bochklaunchflow.callback.GoToPageCallback;
import com.bochklaunchflow.http.callback.InputStreamCallback;
import com.bochklaunchflow.utils.BOCLFDialogUtils;
import com.bochklaunchflow.utils.BOCLFUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 加载页
 */
public class LoadingActivity extends FLActivity {

    /**
     * 获取超链接文件类型
     */
    private String[] linkLanguages= {Settings.LANG_HK, Settings.LANG_CN, Settings.LANG_EN};
    /**
     * Created in initData. It holds the activity only weakly, so a pending message does not keep a
     * finished activity in memory.
     */
    private LoadingHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }

    @Override
    public void initData() {
        handler= new LoadingHandler(this);
        //300ms后发送消息给handler
        handler.sendEmptyMessageDelayed(1, 300);

        //设置超时时间
        Config config= JSON.parseObject(ResourceUtils.readAssetText(this, AppConfig.CONFIG_JSON_FILE),
                Config.class);
        // The timeout is stored as a string in the config, and parseLong throws on a non-numeric
        // value. The message is queued before this line, but the handler runs it on this thread's
        // looper after initData returns, so timeoutMs is already set when launchFlow reads it.
        Settings.setTimeout(Long.parseLong(config.getBOC().getWebViewTimeout()));
    }

    /**
     * 初始化应用
     */
    private void initializeApp() {
        // The language is applied before launchFlow reads the language code for the launch model.
        applyLanguage();
        launchFlow();
    }

    /**
     * 应用语言设置
     */
    private void applyLanguage() {

        String lang= getFlApplication().getLanguage();
        // When the application has no language yet, LocaleManager applies its default. Otherwise
        // the stored code is applied again.
        if (lang == null) {
            LocaleManager.getInstance().applyDefaultLanguage();
        } else {
            LocaleManager.getInstance().setLanguage(getFlApplication().getLanguage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 ends the whole process when that screen returns, whatever its result
        // code.
        switch (requestCode) {
            case 1:
                System.exit(0);
                break;
            default:
                break;
        }
    }

    private void loadLocalData() {
        //优先读取内部存储器中的文件，读取失败时读取assets中的文件
        String menuJson= null;
        // A missing or unreadable internal file is ignored; menuJson stays null, and the read
        // falls back to the bundled asset.
        try {
            menuJson= FileUtils.readInternalFile(this, AppConfig.MENU_FILE);
        } catch (IOException e) {
        }
        if (menuJson == null) {
            menuJson= ResourceUtils.readAssetText(this, AppConfig.MENU_FILE);
        }
        String linkJsonStr= null;
        try {
            linkJsonStr= FileUtils.readInternalFile(this, AppConfig.PROTOCOL_FILE);
        } catch (IOException e) {
        }
        if (linkJsonStr == null) {
            linkJsonStr= ResourceUtils.readAssetText(this, AppConfig.PROTOCOL_FILE);
        }


        // menu and hyperLinkResult hold the cached or bundled copies until the network responses
        // in loadOtherAppMenu and loadHyperLinks update them.
        menu= JSON.parseObject(menuJson, FLMenu.class);
        hyperLinkResult= JSON.parseObject(linkJsonStr, HyperLinkResult.class);

        // The LaunchFlow link is looked up in the bundled asset list, not in the cached one, until
        // loadHyperLinks replaces it with the server list.
        cacheLaunchFlowLink(JSON.parseObject(ResourceUtils.readAssetText(this, AppConfig.PROTOCOL_FILE),
                HyperLinkResult.class).getList());
        // The application gets the cached list, which may differ from the asset list scanned just
        // above.
        getFlApplication().setHyperLinks(hyperLinkResult.getList());
    }

    /**
     * 查找并缓存LaunchFlow超链接
     */
    private void cacheLaunchFlowLink(List<HyperLink> links) {
        String id;

        // A null list leaves launchFlowLink unchanged, and the application still gets its current
        // value, which may be null. With duplicate ids the last one wins, because the loop does
        // not break.
        if (links != null) {
            for (int i= 0; i < links.size(); i++) {
                id= links.get(i).getId();
                if (id.equals(AppConfig.LAUNCH_FLOW_KEY)) {
                    launchFlowLink= links.get(i);
                }
            }
        }
        getFlApplication().setLaunchFlowLink(launchFlowLink);
    }

    private void launchFlow() {
        // All three HTTP timeouts use Settings.timeoutMs, which initData set from the config.
        OkHttpUtils.setTimeOut(Settings.timeoutMs, Settings.timeoutMs, Settings.timeoutMs);
        BOCLFDialogUtils.getInstance()
                .setCustomDialogView(this, true, R.layout.dialog_main_twobtn,
                        R.id.tvMessage, R.id.btnConfirm, R.id.btnCancel);
        Env env;
        // The dev environment uses the SIT section of the config file. Other environments use
        // their own upper-cased name; for example, FLAVOR "boc" with ENV_NAME "prod" reads BOC /
        // PROD.
        if (AppBuildConfig.ENV_NAME.equals(AppConfig.ENV_DEV)) {
            env= BOCLFUtils.readConfig(this, AppConfig.BRILALIX_CONFIG_FILE, AppBuildConfig.FLAVOR.toUpperCase(), "SIT");
        } else {
            env= BOCLFUtils.readConfig(this, AppConfig.BRILALIX_CONFIG_FILE, AppBuildConfig.FLAVOR.toUpperCase(),
                    AppBuildConfig.ENV_NAME.toUpperCase());
        }

        Map<String, String> extraParamsMap= new HashMap<>();
        extraParamsMap.put(AppConfig.APP_NAME_PARAM, AppConfig.SLS_CODE);
        BOCLFModel model= new BOCLFModel(this,
                env.getAppLinkAOS(),
                env.getAppBaseURL(),
                env.getRootReportUrl(),
                AppBuildConfig.APPLICATION_ID,
                env.getBankId(),
                SystemUtils.getLanguageCode(this),
                MainActivity.class.getName(),
                ProvisionActivity.class.getName(),
                extraParamsMap,
                null,
                null);
        //1: 之后跳转主页, 0: 之后跳转Provision页
        GoToPageCallback callback= new GoToPageCallback() {
            @Override
            public void beforeToHome(Activity activity) {
                loadOtherAppMenu(1);
            }

            @Override
            public void beforeToProvision(Activity activity) {
                loadOtherAppMenu(0);
            }
        };
        // Launch-flow logging is switched on in every environment except prod.
        if (!AppBuildConfig.ENV_NAME.equals(AppConfig.ENV_PROD)) {
            BRILALIXLaunchFlow.getInstance().setCanLog(true);
        }
        BRILALIXLaunchFlow.getInstance().Launch(model, callback);
        // If the stored app version differs from VERSION_NAME, the internal files from earlier
        // runs are deleted. Menu and links already loaded into memory are not affected, and a null
        // stored version keeps the files.
        String versionName= BOCLFUtils.getAppVersionFromSp();
        if (versionName != null) {
            if (!AppBuildConfig.VERSION_NAME.equals(versionName)) {
                FileUtils.clearInternalFiles(this);
            }
        }
    }

    /**
     * 从Launchflow加载其它app的menu
     */
    private void loadOtherAppMenu(final int target) {
        // Both outcomes continue to loadHyperLinks with the same target. On error the local menu
        // stays as it is.
        HttpRequest.loadOtherAppMenu(this, new MenuCallback() {
            @Override
            public void onMenuLoaded(FLMenu flMenu) {
                Logger.debug("fastloan.loadOtherAppMenu.onResponse");
                mergeMenus(menu, flMenu);
                loadHyperLinks(target);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Logger.debug("fastloan.loadOtherAppMenu.onError: " + e.getMessage());
                loadHyperLinks(target);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Logger.debug("fastloan.loadOtherAppMenu.url:" + request.url());
            }
        });
    }

    /**
     * 加载超链接列表
     */
    private void loadHyperLinks(final int target) {
        HttpRequest.loadHyperLink(this, hyperLinkResult.getVersion(), new ResponseBeanCallback() {
            @Override
            public void onResponse(ResponseBean<String> response) {
                Logger.debug("fastloan.getHyperLink.onResponse");
                // Only a response with the OK code and a non-null result replaces the list. A
                // parse failure leaves the old list, the cached LaunchFlow link and the text files
                // untouched, because every later step sits inside the try.
                if (response != null && response.getErrorCode().equals(ResultCodes.RESULT_CODE_OK)) {
                    if (response.getResult() != null) {
                        try {
                            hyperLinkResult= JSON.parseObject(response.getResult(), HyperLinkResult.class);
                            getFlApplication().setHyperLinks(hyperLinkResult.getList());
                            cacheLaunchFlowLink(hyperLinkResult.getList());
                            FileUtils.clearTextFiles(LoadingActivity.this);
                        } catch (Exception e) {
                            //数据解析时出现异常，不更新文件
                        }
                    }
                }
                //下载超链接文件
                downloadLinkFiles();
                // target 1 goes home directly if the operation demo was confirmed before;
                // otherwise it opens OperateActivity with start type "1". target 0 goes to
                // provision. Each branch starts the save task exactly once before navigating.
                if (target == 1) {
                    if (AppConfig.ON_VALUE.equals(PreferenceStore.get(AppConfig.CONFIRM_OPERATE_KEY, String.class))) {
                        startSaveTask();
                        BRILALIXLaunchFlow.getInstance().gotoHomePage(LoadingActivity.this);
                    } else {
                        startSaveTask();
                        Intent intent= new Intent(LoadingActivity.this, OperateActivity.class);
                        intent.putExtra(AppConfig.START_TYPE_KEY, "1");
                        startActivity(intent);
                    }
                } else {
                    startSaveTask();
                    BRILALIXLaunchFlow.getInstance().gotoProvision(LoadingActivity.this);
                }
                // Hands the merged menu to the application and closes this screen right after the
                // navigation call, without waiting for the save task.
                saveMenuAndFinish();
            }

            @Override
            public void onError(Request request, Exception e) {
                // The error path repeats the navigation of onResponse but keeps the local
                // hyperlink list, so the user still moves on.
                Logger.debug("fastloan.getHyperLink.onError: " + e.getMessage());
                //下载超链接文件
                downloadLinkFiles();
                if (target == 1) {
                    if (AppConfig.ON_VALUE.equals(PreferenceStore.get(AppConfig.CONFIRM_OPERATE_KEY, String.class))) {
                        startSaveTask();
                        BRILALIXLaunchFlow.getInstance().gotoHomePage(LoadingActivity.this);
                    } else {
                        startSaveTask();
                        Intent intent= new Intent(LoadingActivity.this, OperateActivity.class);
                        intent.putExtra(AppConfig.START_TYPE_KEY, "1");
                        startActivity(intent);
                    }
                } else {
                    startSaveTask();
                    BRILALIXLaunchFlow.getInstance().gotoProvision(LoadingActivity.this);
                }
                saveMenuAndFinish();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Logger.debug("fastloan.getHyperLink.url:" + request.url());
            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the activity. Message 1 is the only one
     * handled, and it is dropped if the activity has already been collected.
     */
    private static class LoadingHandler extends Handler {
        private WeakReference<LoadingActivity> activityRef;

        LoadingHandler(LoadingActivity activity) {
            activityRef= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity;
            switch (msg.what) {
                case 1:
                    activity= activityRef.get();
                    if (activity != null) {
                        activity.prepareData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 比较新旧menu
     */
    private void mergeMenus(FLMenu oldMenu, FLMenu newMenu) {
        // Changes are written into oldMenu, which is the activity's menu. Nothing happens if
        // either menu is null.
        if (oldMenu == null || newMenu == null) {
            return;
        }
        //主页标题
        if (!oldMenu.getTitleVersion().equals(newMenu.getTitleVersion())) {
            for (HomeFunction oHomeFunction : oldMenu.getHomeMenu()) {
                for (HomeFunction nHomeFunction : newMenu.getHomeMenu()) {
                    if (oHomeFunction.getId().equals(nHomeFunction.getId())) {
                        oHomeFunction.setTitleEn(nHomeFunction.getTitleEn());
                        oHomeFunction.setTitleZhs(nHomeFunction.getTitleZhs());
                        oHomeFunction.setTitleZht(nHomeFunction.getTitleZht());
                        break;
                    }
                }
            }
            //底栏标题
            for (TabBarFunction oTabBarFunction : oldMenu.getTabBar()) {
                for (TabBarFunction nTabBarFunction : newMenu.getTabBar()) {
                    if (oTabBarFunction.getId().equals(nTabBarFunction.getId())) {
                        oTabBarFunction.setTitleEn(nTabBarFunction.getTitleEn());
                        oTabBarFunction.setTitleZhs(nTabBarFunction.getTitleZhs());
                        oTabBarFunction.setTitleZht(nTabBarFunction.getTitleZht());
                        break;
                    }
                }
            }
            oldMenu.setTitleVersion(newMenu.getTitleVersion());
        }
        //js
        if (!oldMenu.getJsVersion().equals(newMenu.getJsVersion())) {
            for (HomeFunction oHomeFunction : oldMenu.getHomeMenu()) {
                for (HomeFunction nHomeFunction : newMenu.getHomeMenu()) {
                    if (oHomeFunction.getId().equals(nHomeFunction.getId())) {
                        oHomeFunction.setAfterLoginJSEn(nHomeFunction.getAfterLoginJSEn());
                        oHomeFunction.setAfterLoginJSZhs(nHomeFunction.getAfterLoginJSZhs());
                        oHomeFunction.setAfterLoginJSZht(nHomeFunction.getAfterLoginJSZht());
                        oHomeFunction.setBeforeLoginURLEn(nHomeFunction.getBeforeLoginURLEn());
                        oHomeFunction.setBeforeLoginURLZhs(nHomeFunction.getBeforeLoginURLZhs());
                        oHomeFunction.setBeforeLoginURLZht(nHomeFunction.getBeforeLoginURLZht());
                        break;
                    }
                }
            }
            //底栏js
            for (TabBarFunction oTabBarFunction : oldMenu.getTabBar()) {
                for (TabBarFunction nTabBarFunction : newMenu.getTabBar()) {
                    if (oTabBarFunction.getId().equals(nTabBarFunction.getId())) {
                        oTabBarFunction.setAfterLoginJSEn(nTabBarFunction.getAfterLoginJSEn());
                        oTabBarFunction.setAfterLoginJSZhs(nTabBarFunction.getAfterLoginJSZhs());
                        oTabBarFunction.setAfterLoginJSZht(nTabBarFunction.getAfterLoginJSZht());
                        oTabBarFunction.setBeforeLoginURLEn(nTabBarFunction.getBeforeLoginURLEn());
                        oTabBarFunction.setBeforeLoginURLZhs(nTabBarFunction.getBeforeLoginURLZhs());
                        oTabBarFunction.setBeforeLoginURLZht(nTabBarFunction.getBeforeLoginURLZht());
                        break;
                    }
                }
            }
            oldMenu.setJsVersion(newMenu.getJsVersion());
        }


    }

    /**
     * 保存menu缓存，关闭加载页
     */
    private void saveMenuAndFinish() {
        getFlApplication().setMenu(menu);
        finish();
    }

    /**
     * 下载超链接文件
     */
    private void downloadLinkFiles() {
        // Only links with type "1" and flag "1" are downloaded. getType and getFlag must be
        // non-null for every non-null entry.
        if (hyperLinkResult != null && hyperLinkResult.getList() != null) {
            List<HyperLink> list= hyperLinkResult.getList();
            HyperLink hyperLink;
            for (int i= 0; i < list.size(); i++) {
                hyperLink= list.get(i);
                if (hyperLink != null && hyperLink.getType().equals("1") && hyperLink.getFlag().equals("1")) {
                    downloadLinkFile(hyperLink);
                }
            }
        }
    }

    /**
     * 下载内容类型超链接文件
     */
    private void downloadLinkFile(HyperLink link) {
        // The index order matches linkLanguages: 0 is HK and takes Zht, 1 is CN and takes Zhs, 2
        // is EN and takes English.
        String[] urls= new String[3];
        urls[0]= link.getUrlOrContentZht();
        urls[1]= link.getUrlOrContentZhs();
        urls[2]= link.getUrlOrContentEn();
        for (int i= 0; i < linkLanguages.length; i++) {
            String language= linkLanguages[i];
            // A stored true under id_language (id terms gives terms_HK) skips that file. The flag
            // is set only in onResponse, so a failed download is tried again on a later launch.
            if (!PreferenceStore.get(link.getId() + "_" + language, Boolean.class)) {
                HttpRequest.downloadInputStream(this, urls[i], new InputStreamCallback() {
                    @Override
                    public void onResponse(InputStream inputStream) {
                        PreferenceStore.put(link.getId() + "_" + language, true);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public InputStream parseNetworkResponse(Response response) throws IOException {
                        // The file is written here, before onResponse records the flag. A write
                        // failure goes to onError, so the flag stays unset.
                        InputStream inputStream= response.body().byteStream();
                        FileUtils.writeStreamToInternalFile(LoadingActivity.this,
                                link.getId() + "_" + language + ".txt",
                                inputStream);
                        return inputStream;
                    }
                });
            }
        }
    }


    /**
     * Filled by loadLocalData, merged in place by mergeMenus, serialised by SaveDataTask and
     * handed to the application in saveMenuAndFinish.
     */
    private FLMenu menu;
    /**
     * 超链接Result
     */
    private HyperLinkResult hyperLinkResult;
    /**
     * 超链接LaunchFlow
     */
    private HyperLink launchFlowLink;

    /**
     * Set on the main thread and cleared by the timer thread, so it is volatile for visibility
     * across threads.
     */
    private volatile boolean exitPending= false;
    private Timer exitTimer;
    /**
     * Only one task object is kept, and an AsyncTask instance can be executed only once.
     */
    private SaveDataTask saveTask;

    private void prepareData() {
        // Local data must load first, because the launch-flow callbacks merge into menu and send
        // the version of hyperLinkResult.
        loadLocalData();
        initializeApp();
    }

    private void startSaveTask() {
        if (saveTask == null) {
            saveTask= new SaveDataTask(this);
        }
        saveTask.execute();
    }

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms ends the process. The timer thread resets the flag
        // once that window passes and then ends.
        if (!exitPending) {
            ToastUtil.show(this, getString(R.string.exit_app_prompt));
            exitTimer= new Timer();
            TimerTask task= new TimerTask() {
                @Override
                public void run() {
                    exitTimer.cancel();
                    exitPending= false;
                }
            };
            exitTimer.schedule(task, 2000);
            exitPending= true;
        } else {
            if (exitTimer != null) {
                exitTimer.cancel();
            }
            System.exit(0);
        }
    }

    /**
     * Non-static, so it reads the activity's menu and hyperLinkResult when doInBackground runs and
     * saves whatever those fields hold at that moment.
     */
    class SaveDataTask extends AsyncTask<Void, Void, Integer> {

        private Context context;

        public SaveDataTask(Context context) {
            this.context= context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Both objects go to the internal files that loadLocalData prefers on the next start.
            // A write error is ignored, and the result is always null.
            String menuJson= JSON.toJSONString(menu);
            String linkJson= JSON.toJSONString(hyperLinkResult);

            try {
                FileUtils.writeInternalFile(context, AppConfig.MENU_FILE, menuJson);
                FileUtils.writeInternalFile(context, AppConfig.PROTOCOL_FILE, linkJson);
            } catch (IOException e) {
            }
            return null;
        }


    }
}
