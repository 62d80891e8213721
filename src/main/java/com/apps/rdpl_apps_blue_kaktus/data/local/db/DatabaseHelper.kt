/*
 * Notification storage operations that DataManager inherits, so callers reach the local store
 * without going to the DAO directly.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.db

import androidx.lifecycle.LiveData

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel

interface DatabaseHelper {

    fun getNotificationsList(): LiveData<List<NotificationDetailsModel>>

    fun getLastNotificationId(): Int

    fun getNotification(notificationId: Int): NotificationDetailsModel?

    fun saveNotification(notificationDetailsModel: NotificationDetailsModel)

    fun deleteNotification(notificationId: Int)
}
