/*
 * Holds the language codes, locale tags, title getter names and timing values shared across the
 * app. Only timeoutMs can change: LoadingActivity overwrites its 15000 ms default from the asset
 * config before the launch flow sets the HTTP timeouts from it.
 */
package com.brilalix.fastloan.config;

/**
 * 配置信息
 * 
 */
public class Settings {

	/**
	 * 语言参数Key
	 */
	public static final String KEY_LANGUAGE= "language";

	/**
	 * 语言参数
	 */
	public static final String LANG_CN= "CN";

	public static final String LANG_TW= "TW";

	public static final String LANG_HK= "HK";

	public static final String LANG_EN= "EN";

	/**
	 *本地locale
	 */
	public static final String LOCALE_SC= "sc";

	public static final String LOCALE_TC= "tc";

	public static final String LOCALE_EN= "en";

	public static final String LOCALE_ZH= "zh";

	/**
	 *空白页面的url
	 */
	public static final String BLANK_PAGE_URL= "about:blank";

	/**
	 * 标题方法名
	 */
	public static final String TITLE_ZHS_METHOD= "getTitleZhs";

	public static final String TITLE_ZHT_METHOD= "getTitleZht";

	public static final String TITLE_EN_METHOD= "getTitleEn";

	public static final long SPLASH_DELAY_MS= 3000;

	/**
	 * 请求响应超时时间(ms)
	 */
	public static long timeoutMs= 15000;

	/**
	 * There is no range check; any long, including zero or a negative value, is stored as it is.
	 */
	public static void setTimeout(long value) {
		timeoutMs= value;
	}
}
