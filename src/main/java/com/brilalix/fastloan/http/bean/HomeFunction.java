/*
 * Holds one home-screen function entry as plain strings with getters and setters and no logic.
 * Most values come in three variants suffixed En, Zhs and Zht. The class never picks one, so
 * callers must choose the variant for the current language themselves. Any field that is never set
 * stays null.
 */
package com.brilalix.fastloan.http.bean;

/**
 * 功能描述：首页功能
 */
public class HomeFunction {
    /**
     * The identifier is kept as a string, so comparisons must use equals and not numeric order.
     */
    private String id;
    /**
     * Title in three language variants; a missing variant returns null, with no fallback to
     * another language.
     */
    private String titleEn;
    private String titleZhs;
    private String titleZht;
    /**
     * Four separate icon values are kept: icon, iconPath, and URLs suffixed IOS and AOS. Nothing
     * here links them, so setting one leaves the others unchanged.
     */
    private String icon;
    private String iconPath;
    private String iconUrlIOS;
    private String iconUrlAOS;
    /**
     * Per-language values named for the before-login state, kept apart from the after-login script
     * values and the plain URLs below.
     */
    private String beforeLoginURLZhs;
    private String beforeLoginURLZht;
    private String beforeLoginURLEn;
    /**
     * Per-language values named as scripts, not URLs, and stored as plain strings with no
     * validation.
     */
    private String afterLoginJSZhs;
    private String afterLoginJSZht;
    private String afterLoginJSEn;
    /**
     * Plain per-language URLs, a third set independent of the before-login and after-login fields.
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

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconUrlAOS() {
        return iconUrlAOS;
    }

    public void setIconUrlAOS(String iconUrlAOS) {
        this.iconUrlAOS = iconUrlAOS;
    }

    public String getIconUrlIOS() {
        return iconUrlIOS;
    }

    public void setIconUrlIOS(String iconUrlIOS) {
        this.iconUrlIOS = iconUrlIOS;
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
