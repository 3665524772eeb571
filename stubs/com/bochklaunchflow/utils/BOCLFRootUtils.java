package com.bochklaunchflow.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the launch-flow SDK's root check: a su binary in one of the usual places.
 */
public class BOCLFRootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    public static boolean checkRoot(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
