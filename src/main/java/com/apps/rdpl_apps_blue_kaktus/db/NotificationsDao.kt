/*
 * Room DAO for stored notifications: inserts replace any row with the same key, a user's list and
 * seen or unseen count are observed as LiveData that re-emits when the table changes, and the
 * other calls delete, mark seen or read rows synchronously.
 */
package com.apps.rdpl_apps_blue_kaktus.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel

@Dao
interface NotificationsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notificationDetails: NotificationDetailsModel)

    @Query("SELECT * FROM notifications WHERE USER_ID=:userId ORDER BY NOTIFICATION_DATE DESC")
    fun notificationList(userId: String): LiveData<List<NotificationDetailsModel>>

    @Query("SELECT COUNT(NOTIFICATION_ID) as count FROM notifications where USER_ID=:userId AND SEEN=:seen")
    fun notificationCount(userId: String, seen: Boolean): LiveData<Int>

    @Query("DELETE FROM notifications WHERE NOTIFICATION_ID=:notificationId")
    fun deleteNotification(notificationId: Int)

    /**
     * Removes only the given user's rows whose NOTIFICATION_DATE is numerically below date, so
     * date must use the same Long units stored in that column.
     */
    @Query("DELETE FROM notifications where USER_ID=:userId AND NOTIFICATION_DATE < :date")
    fun deleteNotifications(userId: String, date: Long)

    /**
     * With no WHERE clause this sets SEEN on every row in the table, whatever the user.
     */
    @Query("UPDATE notifications SET SEEN=:seen")
    fun updateNotificationsSeen(seen: Boolean)

    /**
     * Returns the largest id across all users; the messaging service reads it right after an
     * insert to learn the new row's id.
     */
    @Query("SELECT MAX(NOTIFICATION_ID) from notifications")
    fun getLastNotificationId(): Int

    @Query("SELECT * FROM  notifications WHERE NOTIFICATION_ID=:notificationId")
    fun getNotification(notificationId: Int): NotificationDetailsModel

}
