package com.bochklaunchflow.constant;

/**
 * Stand-in for the launch-flow SDK's constants.
 */
public class LaunchFlowConstants {
    public static final String APP_DOWNLOAD_URL = "https://m.bank.example/download";
}
