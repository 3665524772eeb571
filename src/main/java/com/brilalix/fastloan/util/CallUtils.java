package com.brilalix.fastloan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallUtils {
    /**
     * Opens the dialer with the number of a tel: URL; the user places the call.
     */
    public static void call(Context context, String telUrl) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }
}
