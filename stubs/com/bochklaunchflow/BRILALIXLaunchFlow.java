package com.bochklaunchflow;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bochklaunchflow.bean.BOCLFModel;
import com.bochklaunchflow.callback.GoToPageCallback;
import com.bochklaunchflow.config.LaunchFlowConfig;
import com.bochklaunchflow.utils.BOCLFUtils;

import java.util.HashSet;

/**
 * Stand-in for the bank's launch-flow SDK (not served). Launch routes to home when the version
 * saved on agreeing to the terms is the app's version, else to the terms; the domains of the
 * model's URLs count as checked. The SDK server's OS blacklist is not reached: no OS is listed.
 */
public class BRILALIXLaunchFlow {
    private static final String TAG = "BRILALIXLaunchFlow";
    private static BRILALIXLaunchFlow instance;

    private BOCLFModel model;
    private HashSet<String> checkedDomains;
    private boolean canLog;

    public static synchronized BRILALIXLaunchFlow getInstance() {
        if (instance == null) {
            instance = new BRILALIXLaunchFlow();
        }
        return instance;
    }

    public void setCanLog(boolean canLog) {
        this.canLog = canLog;
    }

    public void Launch(BOCLFModel model, GoToPageCallback callback) {
        this.model = model;
        LaunchFlowConfig.setModel(model);
        BOCLFUtils.setContext(model.getActivity());
        checkedDomains = new HashSet<>();
        for (String url : model.getUrls()) {
            String domain = BOCLFUtils.getDomainFromValidUrl(url);
            if (domain != null) {
                checkedDomains.add(domain);
            }
        }
        String savedVersion = BOCLFUtils.getAppVersionFromSp();
        boolean agreed = savedVersion != null && savedVersion.equals(BOCLFUtils.getAppVersion(model.getActivity()));
        log("launch: saved version " + savedVersion + ", checked domains " + checkedDomains);
        if (agreed) {
            callback.beforeToHome(model.getActivity());
        } else {
            callback.beforeToProvision(model.getActivity());
        }
    }

    public void gotoHomePage(Activity activity) {
        startPage(activity, model.getHomeClassName());
    }

    public void gotoProvision(Activity activity) {
        startPage(activity, model.getProvisionClassName());
    }

    public HashSet<String> getCheckedDomains() {
        return checkedDomains;
    }

    public boolean isInBlackList() {
        return false;
    }

    private void startPage(Activity activity, String className) {
        log("goto " + className);
        activity.startActivity(new Intent().setClassName(activity, className));
    }

    private void log(String message) {
        if (canLog) {
            Log.d(TAG, message);
        }
    }
}
