/*
 * Holds one activity summary, read from NAME, ACTIVITY_COUNT and COLOR or set once through the
 * constructor. There are no setters, so the values cannot change afterwards, and the count stays a
 * string.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TnaModel implements Serializable {


    @SerializedName("NAME")
    private String activityName;

    @SerializedName("ACTIVITY_COUNT")
    private String activityCount;

    @SerializedName("COLOR")
    private  String activityColor;

    public TnaModel(String activityName, String activityCount, String activityColor) {
        this.activityName= activityName;
        this.activityCount= activityCount;
        this.activityColor= activityColor;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityCount() {
        return activityCount;
    }

    public String getActivityColor() {
        return activityColor;
    }
}
