/*
 * Carries one activity row of a TNA listing, which Gson maps from the upper-case JSON keys in each
 * annotation. Every field has a getter and a setter, so code can change rows after parsing. The
 * class implements Serializable, so whole rows can pass through Java serialization; every field is
 * a String or a boolean, which keeps that possible.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TnaDetailsModel implements Serializable {

    /**
     * Read from the ACTIVITY key, not from a key named after the field.
     */
    @SerializedName("ACTIVITY")
    private String activityName;

    @SerializedName("ALLOW_COMPLETE")
    private String allowComplete;

    @SerializedName("COMMIT_DATE")
    private String commitDate;

    /**
     * Kept as the text that was sent, so any comparison or arithmetic on the delay needs parsing
     * first. An absent key leaves null.
     */
    @SerializedName("DELAY_DAYS")
    private String delayDays;

    @SerializedName("FG_CODE")
    private String fgCode;

    /**
     * Held as a string, not a boolean, so any check on it must compare text.
     */
    @SerializedName("IS_HIGHLIGHT")
    private String isHighLight;

    @SerializedName("RESOURCE_NAME")
    private String resourceName;

    @SerializedName("STYLE_NO")
    private String styleNumber;

    @SerializedName("STATUS_TYPE")
    private String statusType;

    /**
     * Two ids are kept apart: ACTIVITY_ID goes here and TNA_ACTIVITY_ID goes to tnaActivityId.
     */
    @SerializedName("ACTIVITY_ID")
    private String activityId;

    @SerializedName("TNA_ACTIVITY_ID")
    private String tnaActivityId;

    /**
     * This is the only boolean field, and a missing key leaves it false. Its accessors are
     * isShowApproval and setShowApproval rather than a get/set pair.
     */
    @SerializedName("IS_SHOW_APPROVAL")
    private boolean isShowApproval;

    public TnaDetailsModel() {
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAllowComplete() {
        return allowComplete;
    }

    public void setAllowComplete(String allowComplete) {
        this.allowComplete = allowComplete;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }

    public String getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(String delayDays) {
        this.delayDays = delayDays;
    }

    public String getFgCode() {
        return fgCode;
    }

    public void setFgCode(String fgCode) {
        this.fgCode = fgCode;
    }

    public String getIsHighLight() {
        return isHighLight;
    }

    public void setIsHighLight(String isHighLight) {
        this.isHighLight = isHighLight;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getStyleNumber() {
        return styleNumber;
    }

    public void setStyleNumber(String styleNumber) {
        this.styleNumber = styleNumber;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getTnaActivityId() {
        return tnaActivityId;
    }

    public void setTnaActivityId(String tnaActivityId) {
        this.tnaActivityId = tnaActivityId;
    }

    public boolean isShowApproval() {
        return isShowApproval;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setShowApproval(boolean showApproval) {
        isShowApproval = showApproval;
    }
}
