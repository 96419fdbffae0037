/*
 * Holds app settings in public mutable fields with initial defaults; SettingsService saves and
 * loads all of them except DB_NAME.
 */
package com.pelsanix.model;

public class SettingsModel {
    public String service_Url;

    public String timeOut;
    public String securityTimeOut = "30";
    public int DB_Version = 1;
    public String DB_NAME = "";
    public String isNeedSecurityTimeOut = "0";
    public boolean rememberPassword;
    /**
     * cookie
     */
    public String cookie;


    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
