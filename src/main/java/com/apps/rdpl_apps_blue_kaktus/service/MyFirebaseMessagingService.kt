/*
 * Handles Firebase Cloud Messaging events: a new token is saved to shared preferences, and each
 * data message becomes a stored notification row that is then shown as a system notification.
 * Fields are parsed on the calling thread, the insert and id lookup run on the RxJava io
 * scheduler, and the display is posted back to the Android main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.service

import android.content.Context

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase
import com.apps.rdpl_apps_blue_kaktus.utilities.DateTypeConverter
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.notification.NotificationsUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {
    internal var clickAction = ""
    private var userId: String? = null
    private var context: Context? = null


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        context = this@MyFirebaseMessagingService
        SharedPreference.setStringPreference(context, "token", token)
        Timber.d("Generating new token :  " + token)
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("On message received called")
        context = this@MyFirebaseMessagingService
        generateNotification(remoteMessage.data)
    }

    private fun generateNotification(messageData: Map<String, String>) {
        try {
            val db = AppDatabase.getDatabase(applicationContext)
            // getValue throws if NOTIF_TYPE, NOTIF_TITLE, NOTIF_MSG or NOTIF_DATE is absent; the
            // catch below logs it and nothing is stored or shown.
            val notificationType = messageData.getValue("NOTIF_TYPE")
            userId = SharedPreference.getStringPreference(context, "user_id")
            val title = messageData.getValue("NOTIF_TITLE")
            val message = messageData.getValue("NOTIF_MSG")
            val fullDateOfTime = messageData.getValue("NOTIF_DATE")
            // The id passed here is 0; the id used for display is read back from the table after
            // the insert.
            val notificationDetailsModel = NotificationDetailsModel(
                0,
                userId.toString(),
                notificationType,
                title,
                message,
                "",
                "",
                DateTypeConverter.toLong(fullDateOfTime),
                seen = false,
                deleted = false
            )
            // REF_ID and REF_TYPE are optional and fall back to empty strings.
            notificationDetailsModel.refNo = messageData["REF_ID"] ?: ""
            notificationDetailsModel.refType = messageData["REF_TYPE"] ?: ""
            Schedulers.io().scheduleDirect {
                // Locking on the class keeps each insert and its MAX lookup together, so another
                // message handled by this code cannot insert between them and return the wrong id.
                val id = synchronized(MyFirebaseMessagingService::class.java) {
                    db!!.notificationsDao().insertNotification(notificationDetailsModel)
                    db.notificationsDao().getLastNotificationId()
                }
                AndroidSchedulers.mainThread().scheduleDirect {
                    NotificationsUtil.createNotification(messageData, id, applicationContext)
                }
            }
        } catch (exception: Exception) {
            // Only catches failures raised while parsing and scheduling, not those thrown later
            // inside the scheduled blocks.
            Timber.e("Error in notification $exception")
        }
    }


}
