/*
 * Base screen that records the application object, locks portrait orientation and registers itself
 * as the crash listener when it is created. Its setContentView override runs a fixed sequence of
 * empty hooks that subclasses override. It also offers helpers for toolbar setup and for starting
 * other screens with optional extras.
 */
package com.brilalix.fastloan.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalix.fastloan.R;
import com.brilalix.fastloan.util.ToastUtil;

import java.util.Map;

public abstract class FLActivity extends AppCompatActivity implements CrashHandler.DeviceInfoListener {

    /**
     * Set in onCreate by casting getApplication(), which throws ClassCastException unless the
     * manifest names FLApplication.
     */
    private FLApplication flApplication;

    public FLApplication getFlApplication() {
        return flApplication;
    }

    public void setFlApplication(FLApplication flApplication) {
        this.flApplication = flApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flApplication = (FLApplication) getApplication();
        // Every screen built on this class requests portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The first screen of the process registers the crash handler; later calls are ignored.
        CrashHandler.getInstance().init(this, this);
    }

    /**
     * Only this layout-id overload runs the hooks. They run after the layout is inflated so
     * lookups can find views, in the order views, data, view setup, listeners.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        findViewById();
        initData();
        initView();
        initListener();
    }

    /**
     * Takes no arguments, so it overloads Activity.findViewById(int) rather than replacing it.
     */
    public void findViewById() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    /**
     * A null toolbar leaves the action bar untouched.
     */
    public void initToolbar(Toolbar toolbar, boolean isDisplayHomeAsUpEnable) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(isDisplayHomeAsUpEnable);
                getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnable);
            }
        }
    }

    public View initCustomToolbar(Toolbar toolbar, int layoutId) {
        View customView = null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // setDisplayOptions replaces all display flags, so only the custom view shows and
                // the title and up arrow are hidden. The method returns null when the toolbar is
                // null or no action bar results.
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                customView = LayoutInflater.from(this).inflate(layoutId, null);
                getSupportActionBar().setCustomView(customView, params);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        }
        return customView;
    }

    @Override
    public Map<String, String> getDeviceInfo() {
        // Collects device info through the crash handler, with this activity as the context.
        return CrashHandler.getInstance().collectDeviceInfo(this);
    }

    @Override
    public void showCrashToast() {
        ToastUtil.show(this, R.string.crash_tips);
    }

    public void callMe(Class<? extends AppCompatActivity> toClass) {
        callMe(toClass, null);
    }

    public void callMe(Class<? extends AppCompatActivity> toClass,
                       Bundle bundle) {
        // A null target class starts nothing; extras are copied only when the bundle is non-null.
        if (toClass != null) {
            Intent intent = new Intent(this, toClass);
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
