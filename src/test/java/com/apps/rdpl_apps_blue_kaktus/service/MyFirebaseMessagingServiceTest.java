/*
 * Drives the messaging service with built RemoteMessage data maps. It checks both the stored
 * notification row and the notification posted to NotificationManager. push fills the data map and
 * passes it to onMessageReceived on a service set up by Robolectric; the work finishes on other
 * threads, so each check waits through ServerRule.waitFor. The first case then delivers the second
 * action's saved intent to NotificationUtilsBroadcaster and waits for the row and the notification
 * to go. The second case checks the channel and action count for another type, and shows that a
 * message without NOTIF_MSG is neither stored nor shown.
 */
package com.apps.rdpl_apps_blue_kaktus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase;
import com.apps.rdpl_apps_blue_kaktus.db.NotificationsDao;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.notification.NotificationUtilsBroadcaster;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A pushed message is stored for the user and shown; "Mark as read" removes both. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records each posted notification for the asserts.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * Passing withMessage as false leaves out NOTIF_MSG, which is the case the service drops.
     */
    private void push(String type, String title, boolean withMessage) {
        Map<String, String> data = new HashMap<>();
        data.put("NOTIF_TYPE", type);
        data.put("NOTIF_TITLE", title);
        if (withMessage) data.put("NOTIF_MSG", "PO 12 was accepted by the supplier");
        data.put("NOTIF_DATE", "17-Dec-2026 10:15:00 AM");
        data.put("REF_ID", "12");
        // setupService creates the service and runs its onCreate before the message is handed in.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("kaktus@fcm").setData(data).build());
    }

    @Test
    public void pushedMessageIsStoredAndNotifiedAndMarkAsReadRemovesIt() throws InterruptedException {
        // The message carries no user field, so the stored user id can only come from this
        // preference.
        SharedPreference.setStringPreference(app, "user_id", "12");
        NotificationsDao dao = AppDatabase.Companion.getDatabase(app).notificationsDao();
        push("POA", "PO accepted", true);
        // Exactly one posted notification shows that storing and posting both ran.
        ServerRule.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);

        // The stored row's id is also the notification's id in the manager, as getNotification(id)
        // below relies on.
        int id = dao.getLastNotificationId();
        NotificationDetailsModel stored = dao.getNotification(id);
        assertEquals("12", stored.getUserId());
        assertEquals("POA", stored.getNotificationType());
        assertEquals("12", stored.getRefNo());
        Notification shown = shadowOf(manager).getNotification(id);
        assertEquals("PO accepted", shown.extras.getString(Notification.EXTRA_TITLE));
        // POA messages go to the PO channel, with View as the first action.
        assertEquals("PO_CHANNEL_ID", shown.getChannelId());
        assertEquals("View", shown.actions[0].title.toString());

        // The second action is Mark as read. Its PendingIntent's saved intent goes straight to the
        // receiver, bypassing the system.
        Intent markAsRead = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        new NotificationUtilsBroadcaster().onReceive(app, markAsRead);
        // The deletion finishes off the calling thread, so the test waits for the row to vanish
        // before checking the notification.
        ServerRule.waitFor(() -> dao.getNotification(id) == null);
        assertNull(shadowOf(manager).getNotification(id));
    }

    @Test
    public void otherTypesOnlyOfferMarkAsReadAndIncompleteMessagesAreDropped() throws InterruptedException {
        SharedPreference.setStringPreference(app, "user_id", "12");
        push("MISC", "Holiday", true);
        ServerRule.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // A MISC message gets the miscellaneous channel and only one action.
        assertEquals("MISCELLANEOUS_CHANNEL_ID", shown.getChannelId());
        assertEquals(1, shown.actions.length);

        NotificationsDao dao = AppDatabase.Companion.getDatabase(app).notificationsDao();
        // This is the last id before the incomplete push, used to show that no row is added.
        int last = dao.getLastNotificationId();
        push("POA", "No message", false);
        // When a message is dropped there is no event to wait for, so a fixed sleep gives the
        // service time to act.
        Thread.sleep(200);
        assertEquals(last, dao.getLastNotificationId());
        // The earlier MISC notification is still the only one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
