/*
 * Plain data holder for one tab: a title in three variants, an image URL, a link string and a
 * corner value. Each field is read and written by its own getter and setter with no checks.
 */
package com.brilalix.fastloan.bean;

public class MainTabItem {
    /**
     * All fields stay null until their setters run.
     */
    private String titleEn;
    private String titleZhs;
    private String titleZht;
    private String imageUrl;
    private String urlStr;
    private String leftCorner;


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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getLeftCorner() {
        return leftCorner;
    }

    public void setLeftCorner(String leftCorner) {
        this.leftCorner = leftCorner;
    }
}
