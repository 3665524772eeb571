/*
 * Holds one web view timeout, stored as unparsed text.
 */
package com.brilalix.fastloan.bean;

public class TimeoutConfig {

    private String WebViewTimeout;

    public String getWebViewTimeout() {
        return WebViewTimeout;
    }

    public void setWebViewTimeout(String webViewTimeout) {
        WebViewTimeout = webViewTimeout;
    }

}
