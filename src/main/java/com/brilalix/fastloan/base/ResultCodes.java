/*
 * Six-digit result codes kept as strings so their leading zeros survive.
 */
package com.brilalix.fastloan.base;

public class ResultCodes {

    public static final String RESULT_CODE_OK = "000000";

    public static final String RESULT_CODE_RETRY = "000007";

}
