/*
 * Room queries over the NOTIFICATIONS table, which holds notifications for several users, told
 * apart by USER_ID. Per-user reads come back as LiveData, which emits again whenever the table
 * changes.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel

@Dao
interface NotificationsDao {

    /**
     * Newest first.
     */
    @Query("select * from NOTIFICATIONS where USER_ID = :userId order by NOTIFICATION_DATE desc")
    fun notificationList(userId: String): LiveData<List<NotificationDetailsModel>>

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from NOTIFICATIONS where NOTIFICATION_ID = :notificationId")
    fun getNotification(notificationId: Int): NotificationDetailsModel?

    @Query("select NOTIFICATION_ID from NOTIFICATIONS ORDER BY NOTIFICATION_ID DESC LIMIT 1")
    fun getLastNotificationId(): Int

    /**
     * With REPLACE, a row whose NOTIFICATION_ID already exists overwrites the stored row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notificationDetails: NotificationDetailsModel)

    @Query("DELETE FROM NOTIFICATIONS where NOTIFICATION_ID = :notificationId")
    fun deleteNotification(notificationId: Int)


    /**
     * NOTIFICATION_DATE is in epoch milliseconds. Both sides are cut to whole UTC days, so any time
     * on or before the UTC day of :date is removed.
     */
    @Query("DELETE FROM NOTIFICATIONS where USER_ID = :userId and date(NOTIFICATION_DATE / 1000, 'unixepoch') <= date(:date / 1000, 'unixepoch')")
    fun deleteNotifications(userId: String, date: Long)

    /**
     * With seen = false, this counts the user's unread rows.
     */
    @Query("SELECT COUNT(*) FROM NOTIFICATIONS where USER_ID = :userId AND SEEN = :seen")
    fun notificationCount(userId: String, seen: Boolean): LiveData<Int>

    @Query("SELECT MAX(NOTIFICATION_ID) FROM NOTIFICATIONS")
    fun maxNotificationId(): Int

    /**
     * Not limited by user: every unseen row of every user is set.
     */
    @Query("UPDATE NOTIFICATIONS SET SEEN = :seen WHERE SEEN = 0")
    fun updateNotificationsSeen(seen : Boolean)

}
