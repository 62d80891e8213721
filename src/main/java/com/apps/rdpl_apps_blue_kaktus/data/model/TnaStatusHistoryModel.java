/*
 * Holds one entry of a TNA activity's status history, which Gson reads from the upper-case JSON
 * keys in each annotation. All seventeen fields are strings, dates and quantities included, so no
 * parsing or validation happens here, and a key missing from the JSON leaves its field null. Each
 * field has a public getter and setter, so entries can be built or edited in code as well as
 * parsed.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

public class TnaStatusHistoryModel {


    @SerializedName("ACTIVITY_STATUS_ID")
    private String activityStatusId;


    @SerializedName("APPROVAL_STATUS")
    private String approvalStatus;


    /**
     * Approval, revision-request and status dates are kept exactly as the JSON text, in whatever
     * format the server sends. Sorting or comparing them as strings only follows time order if
     * that format does.
     */
    @SerializedName("APPROVED_DATE")
    private String approvedDate;


    @SerializedName("CC_USER")
    private String ccUser;


    @SerializedName("RESPONSE_ID")
    private String responseId;


    @SerializedName("RESPONSE_STATUS")
    private String responseStatus;


    @SerializedName("REVISION_REQ_DATE")
    private String revisionReqDate;


    /**
     * STATUS_BY and STATUS_BY_ID fill separate fields, so setting one through its setter leaves
     * the other unchanged.
     */
    @SerializedName("STATUS_BY")
    private String statusBy;


    @SerializedName("STATUS_BY_ID")
    private String statusById;

    @SerializedName("STATUS_DATE")
    private String statusDate;


    @SerializedName("STATUS_PRIORITY")
    private String statusPriority;


    @SerializedName("STATUS_REMARKS")
    private String statusRemarks;


    /**
     * STATUS_TO and TO_USER_NAME map to separate fields, statusTo and toUserName, which are read
     * and written independently.
     */
    @SerializedName("STATUS_TO")
    private String statusTo;


    @SerializedName("STATUS_TYPE")
    private String statusType;


    /**
     * Read from KEY_ID, not from a key named after the field. Renaming the field does not change
     * the JSON mapping, but editing the annotation does.
     */
    @SerializedName("KEY_ID")
    private String tnaActivityId;


    @SerializedName("TO_USER_NAME")
    private String toUserName;


    /**
     * A quantity kept as text, so code that adds or compares quantities must parse it and handle
     * null or non-numeric values.
     */
    @SerializedName("TRACK_QUANTITY")
    private String trackQuantity;


    /**
     * An explicit no-argument constructor, so Gson and callers can create an empty entry and fill
     * it through setters.
     */
    public TnaStatusHistoryModel() {
    }


    public String getActivityStatusId() {
        return activityStatusId;
    }

    public void setActivityStatusId(String activityStatusId) {
        this.activityStatusId = activityStatusId;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public String getCcUser() {
        return ccUser;
    }

    public void setCcUser(String ccUser) {
        this.ccUser = ccUser;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getRevisionReqDate() {
        return revisionReqDate;
    }

    public void setRevisionReqDate(String revisionReqDate) {
        this.revisionReqDate = revisionReqDate;
    }

    public String getStatusBy() {
        return statusBy;
    }

    public void setStatusBy(String statusBy) {
        this.statusBy = statusBy;
    }

    public String getStatusById() {
        return statusById;
    }

    public void setStatusById(String statusById) {
        this.statusById = statusById;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public String getStatusPriority() {
        return statusPriority;
    }

    public void setStatusPriority(String statusPriority) {
        this.statusPriority = statusPriority;
    }

    public String getStatusRemarks() {
        return statusRemarks;
    }

    public void setStatusRemarks(String statusRemarks) {
        this.statusRemarks = statusRemarks;
    }

    public String getStatusTo() {
        return statusTo;
    }

    public void setStatusTo(String statusTo) {
        this.statusTo = statusTo;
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

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getTrackQuantity() {
        return trackQuantity;
    }

    public void setTrackQuantity(String trackQuantity) {
        this.trackQuantity = trackQuantity;
    }
}
