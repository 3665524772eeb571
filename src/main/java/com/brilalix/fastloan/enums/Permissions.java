/*
 * Maps each runtime permission the app asks for to its Android manifest permission string, which
 * callers read through getPermission.
 */
package com.brilalix.fastloan.enums;

import android.Manifest;

/**
 * 功能描述：权限列表
 */
public enum Permissions {
    CAMERA(Manifest.permission.CAMERA),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    READ_PHONESTATE(Manifest.permission.READ_PHONE_STATE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS);

    /**
     * Enum constants are single shared instances, so setPermission changes the string for every
     * user of that constant.
     */
    private String permission;

    Permissions(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
