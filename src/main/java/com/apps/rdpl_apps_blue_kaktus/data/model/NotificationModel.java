/*
 * Holds one notification read from JSON through Gson, with each annotated field filled from the
 * server key named in its annotation. Every value is a string, so the read state, ids and date
 * stay in whatever text form the server sends, and any parsing falls to the caller. The fields
 * without annotations keep their starting values unless a setter changes them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    /**
     * The read state is raw text, not a boolean, so callers compare strings rather than test a
     * truth value.
     */
    @SerializedName("is_read")
    private String readStatus;
    @SerializedName("Notif_id")
    private String notificationId;
    @SerializedName("Notif_Date")
    private String notificationDate;
    @SerializedName("Notif_Msg")
    private String notificationMessage;
    @SerializedName("Notif_Type")
    private String notificationType;
    private String notificationUserID = "";
    @SerializedName("receiver_id")
    private String notificationReceiverId;
    @SerializedName("sender_id")
    private String notificationSenderId;
    @SerializedName("tna_activity_id")
    private String notificationTnaId;
    private String notificationTitle = "";
    /**
     * The ids start as the text "0" rather than empty, so an unset id reads as "0", not as "" or
     * null.
     */
    private String notificationPoId = "0";
    private String notifificationSoDtId = "0";

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getNotificationUserID() {
        return notificationUserID;
    }

    public void setNotificationUserID(String notificationUserID) {
        this.notificationUserID = notificationUserID;
    }

    public String getNotificationReceiverId() {
        return notificationReceiverId;
    }

    public void setNotificationReceiverId(String notificationReceiverId) {
        this.notificationReceiverId = notificationReceiverId;
    }

    public String getNotificationSenderId() {
        return notificationSenderId;
    }

    public void setNotificationSenderId(String notificationSenderId) {
        this.notificationSenderId = notificationSenderId;
    }

    public String getNotificationTnaId() {
        return notificationTnaId;
    }

    public void setNotificationTnaId(String notificationTnaId) {
        this.notificationTnaId = notificationTnaId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationPoId() {
        return notificationPoId;
    }

    public void setNotificationPoId(String notificationPoId) {
        this.notificationPoId = notificationPoId;
    }

    public String getNotifificationSoDtId() {
        return notifificationSoDtId;
    }

    public void setNotifificationSoDtId(String notifificationSoDtId) {
        this.notifificationSoDtId = notifificationSoDtId;
    }
}
