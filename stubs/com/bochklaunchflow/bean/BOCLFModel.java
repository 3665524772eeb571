package com.bochklaunchflow.bean;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the launch-flow SDK's launch model: what the app hands to BRILALIXLaunchFlow.Launch.
 * The last two arguments are not used by this stand-in.
 */
public class BOCLFModel {
    private Activity activity;
    private String appLinkAOS;
    private String appBaseURL;
    private String rootReportUrl;
    private String appId;
    private String bankId;
    private String language;
    private String homeClassName;
    private String provisionClassName;
    private Map<String, String> extraParams;

    public BOCLFModel(Activity activity, String appLinkAOS, String appBaseURL, String rootReportUrl, String appId,
                      String bankId, String language, String homeClassName, String provisionClassName,
                      Map<String, String> extraParams, Object reserved1, Object reserved2) {
        this.activity = activity;
        this.appLinkAOS = appLinkAOS;
        this.appBaseURL = appBaseURL;
        this.rootReportUrl = rootReportUrl;
        this.appId = appId;
        this.bankId = bankId;
        this.language = language;
        this.homeClassName = homeClassName;
        this.provisionClassName = provisionClassName;
        this.extraParams = extraParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getUrls() {
        return new String[]{appLinkAOS, appBaseURL, rootReportUrl};
    }

    public String getAppId() {
        return appId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getLanguage() {
        return language;
    }

    public String getHomeClassName() {
        return homeClassName;
    }

    public String getProvisionClassName() {
        return provisionClassName;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
