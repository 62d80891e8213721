/*
 * Handles the Mark as read action from NotificationsUtil. It dismisses the notification named by
 * the id extra and deletes its stored record. Any intent that carries that extra triggers this,
 * whatever its action.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase
import io.reactivex.schedulers.Schedulers

class NotificationUtilsBroadcaster : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if(intent != null && intent.hasExtra(NotificationsUtil.KEY_NOTIFICATION_ID)) {

            val notificationId = intent.getIntExtra(NotificationsUtil.KEY_NOTIFICATION_ID, 0)

            // cancel notification
            NotificationManagerCompat.from(context!!).cancel(notificationId)

            // delete notification
            Schedulers.io().scheduleDirect {
                // Runs on the RxJava io scheduler, so onReceive does not wait for the database.
                AppDatabase.getDatabase(context)?.notificationsDao()?.deleteNotification(notificationId)
            }

        }

    }

}
