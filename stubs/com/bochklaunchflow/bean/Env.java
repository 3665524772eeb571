package com.bochklaunchflow.bean;

/**
 * Stand-in for the launch-flow SDK's environment bean: one section of the SDK's config asset.
 */
public class Env {
    private String appLinkAOS;
    private String appBaseURL;
    private String rootReportUrl;
    private String bankId;

    public Env(String appLinkAOS, String appBaseURL, String rootReportUrl, String bankId) {
        this.appLinkAOS = appLinkAOS;
        this.appBaseURL = appBaseURL;
        this.rootReportUrl = rootReportUrl;
        this.bankId = bankId;
    }

    public String getAppLinkAOS() {
        return appLinkAOS;
    }

    public String getAppBaseURL() {
        return appBaseURL;
    }

    public String getRootReportUrl() {
        return rootReportUrl;
    }

    public String getBankId() {
        return bankId;
    }
}
