/*
 * Carries one notification as received from JSON, with dt holding its time as a Long. The
 * NOTIFICATION_DATE text is derived from dt through DateTypeConverter.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.apps.rdpl_apps_blue_kaktus.utilities.DateTypeConverter
import com.google.gson.annotations.SerializedName

data class NotificationDetailsModel(
    @SerializedName("NOTIFICATION_ID")
    val notificationId: Int,
    var userId: String,
    @SerializedName("NOTIFICATION_TYPE")
    val notificationType: String,
    @SerializedName("NOTIFICATION_TITLE")
    val notificationTitle: String,
    @SerializedName("NOTIFICATION_MSG")
    val notificationMsg: String,
    @SerializedName("NOTIFICATION_BY")
    val notificationBy: String,
    @SerializedName("REF_NO")
    var refNo: String,
    var dt: Long,
    val seen:Boolean,
    val deleted:Boolean
    ) {

    /**
     * refType is declared outside the constructor, so it is left out of the generated equals,
     * hashCode, copy and toString, and it starts empty.
     */
    @SerializedName("REF_TYPE")
    var refType: String = ""

    // The getter always formats dt; the stored value is only what was set or deserialized
    @SerializedName("NOTIFICATION_DATE")
    var dateTime: String = ""
    get() = DateTypeConverter.toString(dt)!!
}
