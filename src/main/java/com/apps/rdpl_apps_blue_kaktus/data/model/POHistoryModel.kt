/*
 * Holds one history entry mapped by Gson from the named JSON keys, with three extra mutable fields
 * defaulting to zero or empty text.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class POHistoryModel(

    @SerializedName("SENT_BY_USER") val userName: String,
    @SerializedName("COMMENT") val comment: String,
    @SerializedName("EVENT") val event: String,
    @SerializedName("EVENT_DATE_TIME") val dateTime: String,
    @SerializedName("ACTION") val action: String,
    @SerializedName("SENT_BY") val sentBy: String,
    @SerializedName("EVENT_URL") val eventURL: String) {

    /**
     * Fields declared in the body are left out of data-class equals, hashCode, copy and toString.
     */
    var timeStamp = 0L
    var time = ""
    var date = ""

}
