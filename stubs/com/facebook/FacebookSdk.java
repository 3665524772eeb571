package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (its served builds need libraries that are not served).
 */
public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
