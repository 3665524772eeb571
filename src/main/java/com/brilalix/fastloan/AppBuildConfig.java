/*
 * Build-time constants read by other classes: FLAction sends BANK_ID and VERSION_NAME to the web
 * page, and LoadingActivity uses ENV_NAME, FLAVOR and APPLICATION_ID to choose and set up the
 * launch-flow environment.
 */
package com.brilalix.fastloan;

public final class AppBuildConfig {

	public static final boolean DEBUG= false;
	public static final String APPLICATION_ID= "com.brilalix.fastloan";
	public static final String BUILD_TYPE= "release";
	public static final String FLAVOR= "boc";
	public static final int VERSION_CODE= 8;
	public static final String VERSION_NAME= "1.0.6";
	public static final boolean IS_PROD_LOG= false;
	public static final String BASE_URL= "https://mobile.example";
	public static final String BANK_ID= "012";		//银行ID
	public static final String ENV_NAME= "prod";		//环境
}
