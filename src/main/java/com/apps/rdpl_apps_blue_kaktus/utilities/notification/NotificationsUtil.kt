/*
 * Turns incoming message data into system notifications, and shows the progress notification used
 * by the upload worker. createNotification first makes sure the channels exist, then routes by
 * NOTIF_TYPE. PO, RFQ and order-comment types get a View and a Mark as read action on their own
 * channel. Every other type goes to the miscellaneous channel with only Mark as read. Both paths
 * share one builder, and each attaches the notification id as an extra so
 * NotificationUtilsBroadcaster can cancel and delete the right one.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity

object NotificationsUtil {

    // po channel id
    private const val PO_CHANNEL_ID = "PO_CHANNEL_ID"

    // rfq notification channel id
    private const val RFQ_CHANNEL_ID = "RFQ_CHANNEL_ID"

    // t&a notification channel id
    private const val TNA_CHANNEL_ID = "TNA_CHANNEL_ID"

    // order comment notification channel id
    private const val COMMENT_CHANNEL_ID = "COMMENT_CHANNEL_ID"

    // Miscellaneous notification channel id
    private const val MISCELLANEOUS_CHANNEL_ID = "MISCELLANEOUS_CHANNEL_ID"


    // Notification Actions
    private const val ACTION_VIEW = "ACTION_VIEW"
    private const val ACTION_MARK_AS_READ = "ACTION_MARK_AS_READ"


    // notification extras
    const val KEY_NOTIFICATION_ID = "KEY_NOTIF_ID"


    // notification type
    const val TYPE_MISC = "MISC"
    const val TYPE_QUOTATION = "QU"
    const val TYPE_QUOTATION_ACCEPT = "QS"
    const val TYPE_TNA = "TNA"
    const val TYPE_PO_COMMENT = "POCT"
    const val TYPE_ORDER_COMMENT = "OC"
    const val TYPE_GRN = "GRN"
    const val TYPE_PO_PENDING = "POP"
    const val TYPE_PO_ASN = "POASN"
    const val TYPE_PO_ACCEPTED = "POA"
    /**
     * POG is not in the PO list in createNotification, so a generated-PO message lands on the
     * miscellaneous channel.
     */
    const val TYPE_PO_GENERATED = "POG"
    const val TYPE_PO_DELIVERY_PLAN = "PODP"
    const val TYPE_PO_IMAGE = "POCI"
    const val TYPE_PO_FILE = "POCF"


    // create notification
    fun createNotification(messageData: Map<String, String>, id: Int, context: Context) {

        // create notification channels
        createNotificationChannels(context)


        // get notification type
        val type = messageData.getValue("NOTIF_TYPE")


        // decide which channel to use
        when {
            // NOTIF_TYPE was read with getValue, so a map without it throws NoSuchElementException
            // before this point. These literals equal TYPE_PO_PENDING, TYPE_PO_ACCEPTED,
            // TYPE_PO_DELIVERY_PLAN and TYPE_PO_ASN. A type such as TNA or GRN matches no branch
            // and falls to else.
            arrayOf("POP", "POA", "PODP", "POASN").contains(type) -> {
                showClickableNotification(id, messageData, context, PO_CHANNEL_ID)
            }
            type == "QU" -> {
                showClickableNotification(id, messageData, context, RFQ_CHANNEL_ID)
            }
            type == "OC" -> {
                showClickableNotification(id, messageData, context, COMMENT_CHANNEL_ID)
            }
            else -> {
                // Unlike the branches above, this gives no View button, though tapping the body
                // still opens HomeActivity.
                showNotification(id, messageData, context, MISCELLANEOUS_CHANNEL_ID)
            }
        }

    }


    // !! SHOW NOTIFICATION !!

    private fun showClickableNotification(id: Int, map: Map<String, String>, context: Context, channelId: String) {

        // get title and message
        val title = map["NOTIF_TITLE"]
        // A missing key yields null, which is passed on as is to the builder and the big-text
        // style.
        val message = map["NOTIF_MSG"]

        val builder = getNotificationBuilder(context, title, message, channelId)

        // show text accordingly
        val textStyle = NotificationCompat.BigTextStyle().bigText(message)
        // BigTextStyle lets a long message expand beyond the single line that the collapsed
        // content text shows.
        builder.setStyle(textStyle)


        // setup intent
        val viewIntent = Intent(context, HomeActivity::class.java).apply {
            putExtra(KEY_NOTIFICATION_ID, id)
            action = ACTION_VIEW
        }


        // setup mark as read intent
        val markAsReadIntent = Intent(context, NotificationUtilsBroadcaster::class.java).apply {
            putExtra(KEY_NOTIFICATION_ID, id)
            action = ACTION_MARK_AS_READ
        }


        // view pending intent
        builder.setContentIntent(PendingIntent.getActivity(context, id, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        // The request code is the notification id. FLAG_UPDATE_CURRENT rewrites the extras of any
        // PendingIntent with a matching code and intent, so a shared code would make older
        // notifications carry the newest id. The content intent and this action use the same code
        // and intent, so they resolve to one PendingIntent.
        builder.addAction(R.drawable.ic_view, "View", PendingIntent.getActivity(context, id, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        // A broadcast PendingIntent stays separate from the activity ones even with the same code.
        // It runs NotificationUtilsBroadcaster.
        builder.addAction(R.drawable.ic_submit, "Mark as read", PendingIntent.getBroadcast(context, id, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT))


        // show notification
        NotificationManagerCompat.from(context).notify(id, builder.build())

    }

    private fun showNotification(id: Int, map: Map<String, String>, context: Context, channelId: String) {

        // get title and message
        val title = map["NOTIF_TITLE"]
        val message = map["NOTIF_MSG"]


        val builder = getNotificationBuilder(context, title, message, channelId)


        // show text accordingly
        val textStyle = NotificationCompat.BigTextStyle().bigText(message)
        builder.setStyle(textStyle)


        // setup intent
        val viewIntent = Intent(context, HomeActivity::class.java).apply {
            putExtra(KEY_NOTIFICATION_ID, id)
            action = ACTION_VIEW
        }


        // setup mark as read intent
        val markAsReadIntent = Intent(context, NotificationUtilsBroadcaster::class.java).apply {
            putExtra(KEY_NOTIFICATION_ID, id)
            action = ACTION_MARK_AS_READ
        }


        // view pending intent
        builder.setContentIntent(PendingIntent.getActivity(context, id, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        builder.addAction(R.drawable.ic_submit, "Mark as read", PendingIntent.getBroadcast(context, id, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT))


        // show notification
        NotificationManagerCompat.from(context).notify(id, builder.build())

    }


    // !! SHOW PROGRESS NOTIFICATION !!

    fun showProgressNotification(id: Int, title: String, context: Context) {

        // create notification channels
        createNotificationChannels(context)


        // create builder
        val builder = getNotificationBuilder(context, title, "", MISCELLANEOUS_CHANNEL_ID)

        // clear content text
        builder.setContentText(null)
        // MIN overrides the HIGH priority set by getNotificationBuilder below O. On O and above,
        // the HIGH importance of the miscellaneous channel applies instead.
        builder.priority = NotificationCompat.PRIORITY_MIN
        // Ongoing keeps the user from swiping it away. UploadOrderImageWorker cancels it by the
        // same id when the upload ends or fails.
        builder.setOngoing(true)
        // Max 0, progress 0 and indeterminate true show a moving bar with no percentage.
        builder.setProgress(0, 0, true)


        // show notification
        NotificationManagerCompat.from(context).notify(id, builder.build())

    }


    // !! GET NOTIFICATION BUILDER !!

    private fun getNotificationBuilder(context: Context, title: String?, message: String?, channelId: String): NotificationCompat.Builder {

        // Every notification starts from these settings, and callers then override style,
        // priority, content text or actions.
        return NotificationCompat.Builder(context, channelId).apply {
            setTicker(title)
            setSmallIcon(R.drawable.ic_notification_icon)
            // On O and above, the channel decides sound, vibration and lights, so DEFAULT_ALL and
            // the priority below matter only on older versions.
            setDefaults(NotificationCompat.DEFAULT_ALL)

            priority = NotificationCompat.PRIORITY_HIGH
            // Auto-cancel removes the notification when its body is tapped.
            setAutoCancel(true)
            setContentTitle(title)
            setContentText(message)
        }

    }


    // !! CREATE NOTIFICATION CHANNELS !!

    private fun createNotificationChannels(context: Context) {

        // Called before every notification. Creating a channel id that already exists keeps its
        // importance and only updates the name and description. Below O nothing is created, and
        // the builder ignores the channel id.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // create channel on O or higher

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // po notification channel
            NotificationChannel(PO_CHANNEL_ID, "PO Notification", NotificationManager.IMPORTANCE_HIGH).also {
                it.description = "This channel only send PO Notifications eg. PO Assign, Accepted etc."
                notificationManager.createNotificationChannel(it)
            }


            // rfq notification channel
            NotificationChannel(RFQ_CHANNEL_ID, "RFQ Notification", NotificationManager.IMPORTANCE_HIGH).also {
                it.description = "This channel only send RFQ Notifications eg. RFQ requested, accepted"
                notificationManager.createNotificationChannel(it)
            }


            // t&a  notification channel
            NotificationChannel(TNA_CHANNEL_ID, "T&A Notification", NotificationManager.IMPORTANCE_HIGH).also {
                it.description = "This channel only send T&A Notification eg. GRN generated"
                notificationManager.createNotificationChannel(it)
            }


            // order  comment notification channel
            NotificationChannel(COMMENT_CHANNEL_ID, "Comment Notification", NotificationManager.IMPORTANCE_HIGH).also {
                it.description = "This channel only send Comment Notification eg. Order comment send"
                notificationManager.createNotificationChannel(it)
            }


            // miscellaneous notification channel
            NotificationChannel(MISCELLANEOUS_CHANNEL_ID, "Miscellaneous Notifications", NotificationManager.IMPORTANCE_HIGH).also {
                it.description = "This channel send all Miscellaneous Notifications."
                notificationManager.createNotificationChannel(it)
            }

        }

    }

}
