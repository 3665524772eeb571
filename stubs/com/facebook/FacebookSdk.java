package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (its served builds need libraries that are not served).
 */
public class FacebookSdk {
    /**
     * Nothing to set up: the stand-in's dialog needs only the activity it is given.
     */
    public static void sdkInitialize(Context context) {
    }
}
