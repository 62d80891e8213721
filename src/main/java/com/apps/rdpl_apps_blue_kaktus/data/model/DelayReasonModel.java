package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reason a T&A activity is late, offered when its status is updated after the due date.
 */
public class DelayReasonModel {
    @SerializedName("DELAY_REASON_ID")
    private String delayReasonId;
    @SerializedName("DELAY_REASON")
    private String delayReason;

    public String getDelayReasonId() {
        return delayReasonId;
    }

    public String getDelayReason() {
        return delayReason;
    }
}
