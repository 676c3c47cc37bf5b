/*
 * Carries one entry's values as the seven-argument constructor sets them. The only field changed
 * afterwards is appinstalled, which is not a constructor argument and changes only through its
 * setter.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

/**
 * One entry of the More-apps list; appinstalled is 1 when the app is on the device, else 0.
 */
public class MoreappModel {
    private int id;
    private String appName;
    private String appDesc;
    private String appPackageName;
    private String appShortUrl;
    private String appIconUrl;
    private String appFeatureGraphic;
    /**
     * Stays 0 until setAppinstalled is called, so a freshly built entry counts as not installed.
     */
    private int appinstalled;

    public MoreappModel(int id, String appName, String appDesc, String appPackageName, String appShortUrl, String appIconUrl, String appFeatureGraphic) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.appPackageName = appPackageName;
        this.appShortUrl = appShortUrl;
        this.appIconUrl = appIconUrl;
        this.appFeatureGraphic = appFeatureGraphic;
    }

    /**
     * The adapter treats only 1 as installed, so other values behave like 0.
     */
    public void setAppinstalled(int appinstalled) {
        this.appinstalled = appinstalled;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppShortUrl() {
        return appShortUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public int getAppinstalled() {
        return appinstalled;
    }
}
