/*
 * Plain holder for one protocol record that matches the keys listed in its header comment, with
 * getters, setters and two constructors.
 */
package com.brilalix.fastloan.http.bean;

/**
 * 协议
 * "id": 协议类型值
 * "urlOrContentEn": 英文URL或内容
 * "urlOrContentZhs": 简中URL或内容
 * "urlOrContentZht": 繁中URL或内容
 * "flag": 阅读标记
 * "type": 协议类型
 */
public class Protocol {
    private String id;
    private String urlOrContentEn;
    private String urlOrContentZhs;
    private String urlOrContentZht;
    /**
     * The read flag is held as a string, not a boolean, so its true and false forms are whatever
     * the sender uses.
     */
    private String flag;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrlOrContentZhs() {
        return urlOrContentZhs;
    }

    public void setUrlOrContentZhs(String urlOrContentZhs) {
        this.urlOrContentZhs = urlOrContentZhs;
    }

    public String getUrlOrContentEn() {
        return urlOrContentEn;
    }

    public void setUrlOrContentEn(String urlOrContentEn) {
        this.urlOrContentEn = urlOrContentEn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrlOrContentZht() {
        return urlOrContentZht;
    }

    public void setUrlOrContentZht(String urlOrContentZht) {
        this.urlOrContentZht = urlOrContentZht;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * All six parameters are strings, so passing them in the wrong order still compiles. The order
     * is id, English, simplified, traditional, flag, type.
     */
    public Protocol(String id, String urlOrContentEn, String urlOrContentZhs, String urlOrContentZht, String flag, String type) {
        this.id = id;
        this.urlOrContentEn = urlOrContentEn;
        this.urlOrContentZhs = urlOrContentZhs;
        this.urlOrContentZht = urlOrContentZht;
        this.flag = flag;
        this.type = type;
    }

    /**
     * Leaves every field null, for code that creates the object first and fills it through
     * setters, as reflective JSON mappers commonly do.
     */
    public Protocol() {
    }
}
