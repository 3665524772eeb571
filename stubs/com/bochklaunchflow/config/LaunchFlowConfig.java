package com.bochklaunchflow.config;

import com.bochklaunchflow.bean.BOCLFModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the launch-flow SDK's config: the request headers built from the launched model.
 */
public class LaunchFlowConfig {
    public static final String CERT_FAILED_URL = "https://m.bank.example/download";

    private static BOCLFModel model;

    public static void setModel(BOCLFModel launchedModel) {
        model = launchedModel;
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (model != null) {
            if (model.getExtraParams() != null) {
                headers.putAll(model.getExtraParams());
            }
            headers.put("appId", model.getAppId());
            headers.put("bankId", model.getBankId());
            headers.put("lang", model.getLanguage());
        }
        return headers;
    }
}
