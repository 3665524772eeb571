/*
 * Shared constants for keys, file names, method names, environment names and flag values, plus
 * four mutable statics set when the class is initialized. The static block picks the protocol file
 * and hyperlink endpoint by comparing AppBuildConfig.ENV_NAME with the four environment names.
 * Only the prod branch turns logging off.
 */
package com.brilalix.fastloan.config;

import com.brilalix.fastloan.AppBuildConfig;
import com.brilalix.fastloan.util.Logger;

public class AppConfig {
    public static final String ON_VALUE = "1";
    public static final String CAN_CALL_ACTION_METHOD = "canCallAction";
    public static final String CAN_CALL_ACTION_SIGNATURE = "canCallAction()";
    public static final String CHECK_WEBVIEW_STATUS_METHOD = "checkWebViewStatus";
    public static final String CHECK_WEBVIEW_STATUS_SIGNATURE = "checkWebViewStatus()";
    public static final String BEFORE_LOGIN_URL_ZHS = "getBeforeLoginURLZhs";
    public static final String BEFORE_LOGIN_URL_ZHT = "getBeforeLoginURLZht";
    public static final String BEFORE_LOGIN_URL_EN = "getBeforeLoginURLEn";
    public static final String AFTER_LOGIN_JS_ZHS = "getAfterLoginJSZhs";
    public static final String AFTER_LOGIN_JS_ZHT = "getAfterLoginJSZht";
    public static final String AFTER_LOGIN_JS_EN = "getAfterLoginJSEn";
    public static final String OFF_VALUE = "0";
    /**
     * Holds the same text as ON_VALUE.
     */
    public static final String ON_VALUE_ALT = "1";
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final String ENV_SIT = "sit";
    public static final String ENV_UAT = "uat";
    public static final String ENV_DEV = "dev";
    public static final String ENV_PROD = "prod";

    public static final int MODE_ONE = 1;
    public static final int MODE_ZERO = 0;

    public static final String APP_ID = "bocfastloan";
    public static final String PLATFORM = "AOS";
    public static final String CONFIG_NAME_KEY = "fl_config.name";
    public static final String LANGUAGE_KEY = "current_language.key";
    public static final String CALLBACK_APPS_KEY = "APPS.callBackApps";
    public static final String BRILALIX_CONFIG_FILE = "BOCHKLFConfig.json";
    /**
     * Not final, so reading it is not inlined and it can be reassigned at run time.
     */
    public static String CONFIG_JSON_FILE = "config.json";
    public static final String START_TYPE_KEY = "start_type.key";
    public static final String CONFIRM_OPERATE_KEY = "is_confirm_operate.key";
    public static final String CALCULATION_PAGE_KEY = "CALCULATION_PAGE";

    public static final String CALCULATOR_NAME = "calculator";
    public static final String APP_NAME_PARAM = "appname";
    public static final String SLS_CODE = "sls";
    public static final String LAUNCH_FLOW_KEY = "LAUNCHFLOW";
    public static final String SHARE_FACEBOOK_KEY = "SHARE_FACEBOOK";
    public static final String SHARE_WECHAT_KEY = "SHARE_WECHAT";
    public static final String SHARE_WHATSAPP_KEY = "SHARE_WHATSAPP";
    public static final String SHARE_LINE_KEY = "SHARE_LINE";
    public static final String SHARE_EMAIL_KEY = "SHARE_EMAIL";

    public static final String STEP_ONE = "1";
    public static final String STEP_TWO = "2";
    public static final String STEP_THREE = "3";


    /**
     * These start empty and get their values in the static block below. Because they are not
     * final, reading any of them loads this class and runs that block.
     */
    public static String MENU_FILE = "";
    public static String PROTOCOL_FILE = "";

    public static String OTHER_APP_MENU_URL = "";
    public static String HYPERLINK_URL = "";

    static {
        // AppBuildConfig fixes the build environment to production
        if (ENV_SIT.equals(AppBuildConfig.ENV_NAME)) {
            PROTOCOL_FILE = "protocolAndhyperlink_SIT.json";
            HYPERLINK_URL = "";
        } else if (ENV_UAT.equals(AppBuildConfig.ENV_NAME)) {
            PROTOCOL_FILE = "protocolAndhyperlink_UAT.json";
            HYPERLINK_URL = "";
        } else if (ENV_DEV.equals(AppBuildConfig.ENV_NAME)) {
            // DEV uses the same protocol file as SIT.
            PROTOCOL_FILE = "protocolAndhyperlink_SIT.json";
            HYPERLINK_URL = "";
        } else if (ENV_PROD.equals(AppBuildConfig.ENV_NAME)) {
            PROTOCOL_FILE = "protocolAndhyperlink_PROD.json";
            // The only branch that sets a non-empty hyperlink endpoint.
            HYPERLINK_URL = "https://mba.bank.example/fastloanApi/api/getHyperlink";
            // ENV_NAME is "prod", so only this branch is ever taken.
            // Reading a static final String constant is inlined and does not load this class, so
            // logging stays enabled until a field such as MENU_FILE is first read.
            Logger.setEnabled(false);
        }
        // Set the same way for every environment. Because equals is called on the constants, a
        // null or unknown ENV_NAME matches no branch without throwing and leaves PROTOCOL_FILE and
        // HYPERLINK_URL empty.
        MENU_FILE = "menu.json";
        OTHER_APP_MENU_URL = "https://m.bank.example/loadOtherAppMenu.do?name=SLSAppMenu";
    }

}
