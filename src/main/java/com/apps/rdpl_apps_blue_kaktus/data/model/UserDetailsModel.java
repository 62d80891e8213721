/*
 * Holds one per-user summary row that Gson reads from the upper-case JSON keys. It has getters
 * only and no constructor arguments, so its values are set by deserialization and are read-only to
 * other code.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

public class UserDetailsModel {

    @SerializedName("ACTIVITY_COUNT")
    private String activityCount;

    @SerializedName("COLOR")
    private  String color;

    @SerializedName("NAME")
    private String name;

    /**
     * QUERYSTRING is stored as received, without parsing.
     */
    @SerializedName("QUERYSTRING")
    private  String queryString;


    @SerializedName("RESOURCE_NAME")
    private String resourceName;


    @SerializedName("USER_ID")
    private String userId;


    /**
     * The color arrives both as COLOR and as separate VALUE_RED, VALUE_GREEN and VALUE_BLUE
     * strings. Nothing here checks that they agree or that they are numeric.
     */
    @SerializedName("VALUE_BLUE")
    private String valueBlue;

    @SerializedName("VALUE_GREEN")
    private  String valueGreen;

    @SerializedName("VALUE_RED")
    private String valueRed;

    public String getActivityCount() {
        return activityCount;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getUserId() {
        return userId;
    }

    public String getValueBlue() {
        return valueBlue;
    }

    public String getValueGreen() {
        return valueGreen;
    }

    public String getValueRed() {
        return valueRed;
    }
}
