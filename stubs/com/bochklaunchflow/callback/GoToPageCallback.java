package com.bochklaunchflow.callback;

import android.app.Activity;

/**
 * Stand-in for the launch-flow SDK's routing callback: called before the SDK opens a page.
 */
public interface GoToPageCallback {
    void beforeToHome(Activity activity);

    void beforeToProvision(Activity activity);
}
