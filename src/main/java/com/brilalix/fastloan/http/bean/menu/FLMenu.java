/*
 * Data holder for a menu payload: one Entrance, three version strings, and lists of TabBarFunction
 * and HomeFunction items. Setters store the given references as they are and getters return them,
 * so callers share the same list objects.
 */
package com.brilalix.fastloan.http.bean.menu;

import com.brilalix.fastloan.http.bean.HomeFunction;
import com.brilalix.fastloan.http.bean.TabBarFunction;

import java.util.List;

public class FLMenu {
    private Entrance entrance;
    /**
     * The three version strings are only stored and returned; nothing here compares or parses
     * them.
     */
    private String iconVersion;
    private String titleVersion;
    private String jsVersion;
    private List<TabBarFunction> tabBar;
    private List<HomeFunction> homeMenu;

    public Entrance getEntrance() {
        return entrance;
    }

    public void setEntrance(Entrance entrance) {
        this.entrance = entrance;
    }

    public String getIconVersion() {
        return iconVersion;
    }

    public void setIconVersion(String iconVersion) {
        this.iconVersion = iconVersion;
    }

    public String getTitleVersion() {
        return titleVersion;
    }

    public void setTitleVersion(String titleVersion) {
        this.titleVersion = titleVersion;
    }

    public String getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    public List<TabBarFunction> getTabBar() {
        return tabBar;
    }

    public void setTabBar(List<TabBarFunction> tabBar) {
        this.tabBar = tabBar;
    }

    public List<HomeFunction> getHomeMenu() {
        return homeMenu;
    }

    public void setHomeMenu(List<HomeFunction> homeMenu) {
        this.homeMenu = homeMenu;
    }
}
