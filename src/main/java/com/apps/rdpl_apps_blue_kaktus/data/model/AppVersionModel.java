package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The latest app version the server offers.
 */
public class AppVersionModel {
    @SerializedName("APP_VERSION")
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }
}
