/*
 * Holds one TimeoutConfig under each of three keys; any key never set stays null.
 */
package com.brilalix.fastloan.bean;

public class Config {

    private TimeoutConfig BOC;

    private TimeoutConfig NCB;

    private TimeoutConfig CYB;

    public TimeoutConfig getBOC() {
        return BOC;
    }

    public void setBOC(TimeoutConfig BOC) {
        this.BOC = BOC;
    }

    public TimeoutConfig getNCB() {
        return NCB;
    }

    public void setNCB(TimeoutConfig NCB) {
        this.NCB = NCB;
    }

    public TimeoutConfig getCYB() {
        return CYB;
    }

    public void setCYB(TimeoutConfig CYB) {
        this.CYB = CYB;
    }

}
