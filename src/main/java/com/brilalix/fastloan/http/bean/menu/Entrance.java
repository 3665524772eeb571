/*
 * Plain bean holding three URL strings, urlZhs, urlZht and urlEn, each read and written through
 * its own getter and setter with no checks, so any may be null.
 */
package com.brilalix.fastloan.http.bean.menu;

public class Entrance {

    private String urlZhs;
    private String urlZht;
    private String urlEn;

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
