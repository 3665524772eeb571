/*
 * Holds one hyperlink record as plain strings: an id, a type, a flag, and description, share text
 * and URL-or-content values in En, Zhs and Zht variants. It has no logic and does not choose a
 * language variant, so any unset field reads back as null.
 */
package com.brilalix.fastloan.http.bean;

public class HyperLink {
    private String id;
    /**
     * Type and flag are free-form strings; nothing here restricts their values.
     */
    private String type;
    private String flag;
    /**
     * Description text per language; each variant is independent and may be null.
     */
    private String descZhs;
    private String descEn;
    private String descZht;
    /**
     * Text for sharing, one per language, separate from the description and the link content.
     */
    private String shareTextZhs;
    private String shareTextEn;
    private String shareTextZht;
    /**
     * Each of these holds either a URL or content in one string per language. Nothing here marks
     * which kind it is, so callers must tell the two apart themselves.
     */
    private String urlOrContentZhs;
    private String urlOrContentEn;
    private String urlOrContentZht;

    public String getShareTextZhs() {
        return shareTextZhs;
    }

    public void setShareTextZhs(String shareTextZhs) {
        this.shareTextZhs = shareTextZhs;
    }

    public String getShareTextEn() {
        return shareTextEn;
    }

    public void setShareTextEn(String shareTextEn) {
        this.shareTextEn = shareTextEn;
    }

    public String getShareTextZht() {
        return shareTextZht;
    }

    public void setShareTextZht(String shareTextZht) {
        this.shareTextZht = shareTextZht;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUrlOrContentEn() {
        return urlOrContentEn;
    }

    public void setUrlOrContentEn(String urlOrContentEn) {
        this.urlOrContentEn = urlOrContentEn;
    }

    public String getUrlOrContentZhs() {
        return urlOrContentZhs;
    }

    public void setUrlOrContentZhs(String urlOrContentZhs) {
        this.urlOrContentZhs = urlOrContentZhs;
    }

    public String getUrlOrContentZht() {
        return urlOrContentZht;
    }

    public void setUrlOrContentZht(String urlOrContentZht) {
        this.urlOrContentZht = urlOrContentZht;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescZhs() {
        return descZhs;
    }

    public void setDescZhs(String descZhs) {
        this.descZhs = descZhs;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public String getDescZht() {
        return descZht;
    }

    public void setDescZht(String descZht) {
        this.descZht = descZht;
    }
}
