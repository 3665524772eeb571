/*
 * Process-wide object that loads the saved language at startup and holds the menu, launch link and
 * hyperlink list that screens set and read. Startup initializes preferences first, then hands this
 * context to the locale manager, then reads the language.
 */
package com.brilalix.fastloan.base;

import android.app.Application;

import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.LocaleManager;
import com.brilalix.fastloan.util.PreferenceStore;
import com.brilalix.fastloan.http.bean.HyperLink;
import com.brilalix.fastloan.http.bean.menu.FLMenu;

import java.util.List;

public class FLApplication extends Application {
    /**
     * Loaded from preferences at startup; setLanguage changes only this in-memory copy, not stored
     * preferences.
     */
    private String language;
    /**
     * Held in memory only: null until set and lost when the process ends.
     */
    private FLMenu menu;
    private HyperLink launchFlowLink;
    private List<HyperLink> hyperLinks;

    public List<HyperLink> getHyperLinks() {
        return hyperLinks;
    }

    public void setHyperLinks(List<HyperLink> hyperLinks) {
        this.hyperLinks = hyperLinks;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initLanguage, which reads the language through PreferenceStore.
        PreferenceStore.init(this, AppConfig.CONFIG_NAME_KEY);
        LocaleManager.getInstance().setContext(this);
        initLanguage();
    }

    private void initLanguage() {
        language = PreferenceStore.get(AppConfig.LANGUAGE_KEY, String.class);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public FLMenu getMenu() {
        return menu;
    }

    public void setMenu(FLMenu menu) {
        this.menu = menu;
    }

    public HyperLink getLaunchFlowLink() {
        return launchFlowLink;
    }

    public void setLaunchFlowLink(HyperLink launchFlowLink) {
        this.launchFlowLink = launchFlowLink;
    }
}
