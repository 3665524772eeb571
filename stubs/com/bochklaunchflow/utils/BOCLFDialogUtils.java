package com.bochklaunchflow.utils;

import android.content.Context;

/**
 * Stand-in for the launch-flow SDK's dialog helper: it keeps the app's dialog layout, which only
 * the SDK's own dialogs would use; this stand-in shows none.
 */
public class BOCLFDialogUtils {
    private static BOCLFDialogUtils instance;

    private boolean custom;
    private int layoutId;
    private int messageId;
    private int confirmId;
    private int cancelId;

    public static synchronized BOCLFDialogUtils getInstance() {
        if (instance == null) {
            instance = new BOCLFDialogUtils();
        }
        return instance;
    }

    public void setCustomDialogView(Context context, boolean custom, int layoutId, int messageId, int confirmId,
                                    int cancelId) {
        this.custom = custom;
        this.layoutId = layoutId;
        this.messageId = messageId;
        this.confirmId = confirmId;
        this.cancelId = cancelId;
    }
}
