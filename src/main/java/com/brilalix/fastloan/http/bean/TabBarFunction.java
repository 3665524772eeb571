/*
 * Holds one bottom-tab entry as plain strings with getters and setters and no logic. It carries
 * the same title, icon, before-login, after-login and URL fields as HomeFunction, plus a highlight
 * counterpart for each of the four icon values. Language variants are suffixed En, Zhs and Zht and
 * are never chosen here, so callers pick one themselves. Unset fields stay null.
 */
package com.brilalix.fastloan.http.bean;

/**
 * 功能描述：底部Tab
 */
public class TabBarFunction {
    /**
     * String identifier; the class does not check that it is unique among tabs.
     */
    private String id;
    /**
     * Titles per language, independent of each other, with no fallback between variants.
     */
    private String titleEn;
    private String titleZhs;
    private String titleZht;
    /**
     * The normal icon value; its highlight pair is the next field, and the same pairing repeats
     * for the path, the IOS URL and the AOS URL.
     */
    private String icon;
    private String iconHighlight;
    /**
     * Path forms of the normal and highlight icons, stored independently of the URL forms below.
     */
    private String iconPath;
    private String iconHighlightPath;
    /**
     * Icon URLs with a platform suffix; the highlight names put Highlight before that suffix, and
     * the accessors follow these exact names.
     */
    private String iconUrlIOS;
    private String iconUrlHighlightIOS;
    private String iconUrlAOS;
    private String iconUrlHighlightAOS;
    /**
     * Before-login values per language, kept apart from the after-login script values and the
     * plain URLs.
     */
    private String beforeLoginURLZhs;
    private String beforeLoginURLZht;
    private String beforeLoginURLEn;
    /**
     * After-login values named as scripts, one per language, stored without any validation.
     */
    private String afterLoginJSZhs;
    private String afterLoginJSZht;
    private String afterLoginJSEn;
    /**
     * Plain per-language URLs, a third set alongside the before-login and after-login ones.
     */
    private String urlZhs;
    private String urlZht;
    private String urlEn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleZhs() {
        return titleZhs;
    }

    public void setTitleZhs(String titleZhs) {
        this.titleZhs = titleZhs;
    }

    public String getTitleZht() {
        return titleZht;
    }

    public void setTitleZht(String titleZht) {
        this.titleZht = titleZht;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconHighlight() {
        return iconHighlight;
    }

    public void setIconHighlight(String iconHighlight) {
        this.iconHighlight = iconHighlight;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconHighlightPath() {
        return iconHighlightPath;
    }

    public void setIconHighlightPath(String iconHighlightPath) {
        this.iconHighlightPath = iconHighlightPath;
    }

    public String getIconUrlAOS() {
        return iconUrlAOS;
    }

    public void setIconUrlAOS(String iconUrlAOS) {
        this.iconUrlAOS = iconUrlAOS;
    }

    public String getIconUrlHighlightAOS() {
        return iconUrlHighlightAOS;
    }

    public void setIconUrlHighlightAOS(String iconUrlHighlightAOS) {
        this.iconUrlHighlightAOS = iconUrlHighlightAOS;
    }

    public String getIconUrlIOS() {
        return iconUrlIOS;
    }

    public void setIconUrlIOS(String iconUrlIOS) {
        this.iconUrlIOS = iconUrlIOS;
    }

    public String getIconUrlHighlightIOS() {
        return iconUrlHighlightIOS;
    }

    public void setIconUrlHighlightIOS(String iconUrlHighlightIOS) {
        this.iconUrlHighlightIOS = iconUrlHighlightIOS;
    }

    public String getBeforeLoginURLZhs() {
        return beforeLoginURLZhs;
    }

    public void setBeforeLoginURLZhs(String beforeLoginURLZhs) {
        this.beforeLoginURLZhs = beforeLoginURLZhs;
    }

    public String getBeforeLoginURLZht() {
        return beforeLoginURLZht;
    }

    public void setBeforeLoginURLZht(String beforeLoginURLZht) {
        this.beforeLoginURLZht = beforeLoginURLZht;
    }

    public String getBeforeLoginURLEn() {
        return beforeLoginURLEn;
    }

    public void setBeforeLoginURLEn(String beforeLoginURLEn) {
        this.beforeLoginURLEn = beforeLoginURLEn;
    }

    public String getAfterLoginJSZhs() {
        return afterLoginJSZhs;
    }

    public void setAfterLoginJSZhs(String afterLoginJSZhs) {
        this.afterLoginJSZhs = afterLoginJSZhs;
    }

    public String getAfterLoginJSZht() {
        return afterLoginJSZht;
    }

    public void setAfterLoginJSZht(String afterLoginJSZht) {
        this.afterLoginJSZht = afterLoginJSZht;
    }

    public String getAfterLoginJSEn() {
        return afterLoginJSEn;
    }

    public void setAfterLoginJSEn(String afterLoginJSEn) {
        this.afterLoginJSEn = afterLoginJSEn;
    }

    public String getUrlZhs() {
        return urlZhs;
    }

    public void setUrlZhs(String urlZhs) {
        this.urlZhs = urlZhs;
    }

    public String getUrlZht() {
        return urlZht;
    }

    public void setUrlZht(String urlZht) {
        this.urlZht = urlZht;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }
}
