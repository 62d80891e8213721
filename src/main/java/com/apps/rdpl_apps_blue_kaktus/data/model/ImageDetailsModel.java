package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a T&A activity: a row of the local TNA file table, or an entry the server
 * lists for an activity. tnaFileUploaded is "1" once the file is on the server, else "0".
 */
public class ImageDetailsModel {
    @SerializedName("TNA_ACTIVITY_ID")
    private String tnaActivityId;
    @SerializedName("TNA_FIELD_ID")
    private String tnaFieldId;
    @SerializedName("TNA_FILE_TYPE")
    private String tnaFileType;
    @SerializedName("TNA_FILE_UPLOADED")
    private String tnaFileUploaded;
    @SerializedName("TNA_IMAGE_NAME")
    private String tnaImageName;
    @SerializedName("TNA_USER_ID")
    private String tnaUserId;

    public void setTnaActivityId(String tnaActivityId) {
        this.tnaActivityId = tnaActivityId;
    }

    public void setTnaFieldId(String tnaFieldId) {
        this.tnaFieldId = tnaFieldId;
    }

    public void setTnaFileType(String tnaFileType) {
        this.tnaFileType = tnaFileType;
    }

    public String getTnaFileUploaded() {
        return tnaFileUploaded;
    }

    public void setTnaFileUploaded(String tnaFileUploaded) {
        this.tnaFileUploaded = tnaFileUploaded;
    }

    public String getTnaImageName() {
        return tnaImageName;
    }

    public void setTnaImageName(String tnaImageName) {
        this.tnaImageName = tnaImageName;
    }

    public void setTnaUserId(String tnaUserId) {
        this.tnaUserId = tnaUserId;
    }
}
