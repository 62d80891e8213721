package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A feature right of the user (GetFeatureRightsBK) or a feature's pending count
 * (getBKDashboardCount), matched by rights type. The home screen builds one card per granted
 * feature from it; featureName, icon and showProgress are card state.
 */
public class FeatureRightModel {
    @SerializedName("RIGHTS_TYPE")
    private String rightsType;
    @SerializedName("USER_RIGHTS")
    private boolean userRights;
    @SerializedName("COUNT")
    public String count;

    private String featureName;
    /**
     * A drawable id, or -1 for a card that shows its count instead of an icon.
     */
    public int icon = -1;
    private boolean showProgress;

    public String getRightsType() {
        return rightsType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public boolean isUserRights() {
        return userRights;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
