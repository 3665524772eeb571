/*
 * Plain data holder for one navigation tab: a title in three variants and an image URL, each with
 * a getter and setter that do no checks.
 */
package com.brilalix.fastloan.bean;

public class NavigationTabItem {
    /**
     * Fields stay null until set.
     */
    private String titleEn;
    private String titleZhs;
    private String titleZht;
    private String imageUrl;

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
}
