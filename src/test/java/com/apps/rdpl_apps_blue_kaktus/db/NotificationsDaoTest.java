/*
 * Exercises the Room notifications DAO on a real database under Robolectric: inserts, per-user
 * unseen counts and lists, the highest id, marking rows seen, and reopening a file whose version
 * was set to 7. LiveData queries are read through now, which observes the query and idles the main
 * looper until a value arrives. freshDatabase clears the static AppDatabase singleton before each
 * test, and again inside the version test, so getDatabase opens the file anew.
 */
package com.apps.rdpl_apps_blue_kaktus.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The notifications store as the notifications screen and the bell count read it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsDaoTest {

    /** Room computes a LiveData on its own thread and posts it to the main looper. */
    private static <T> T now(LiveData<T> data) throws InterruptedException {
        // A one-element array lets the observer lambda write its value out.
        Object[] seen = new Object[1];
        data.observeForever(value -> seen[0] = value);
        // The loop runs at most 250 rounds of 20 ms, about 5 s. If nothing arrives, null is
        // returned and the caller's assert fails instead of hanging.
        for (int i = 0; i < 250 && seen[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked") T value = (T) seen[0];
        return value;
    }

    private static NotificationDetailsModel notification(int id, String user, long date) {
        // The text fields carry the id so rows can be told apart. The other arguments are fixed
        // for every row.
        return new NotificationDetailsModel(id, user, "PO", "Title " + id, "Message " + id, "admin", "REF" + id, date, false, false);
    }

    /** The database is a process-wide singleton; each test gets its own application, so its own database. */
    @Before
    public void freshDatabase() throws Exception {
        // Without clearing this field, getDatabase would return the instance bound to an earlier
        // test's application.
        Field database = AppDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
    }

    @Test
    public void unseenCountAndListArePerUserAndSeenLowersTheCount() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        NotificationsDao dao = AppDatabase.Companion.getDatabase(context).notificationsDao();
        dao.insertNotification(notification(1, "u1", 1000L));
        dao.insertNotification(notification(2, "u1", 3000L));
        dao.insertNotification(notification(3, "u2", 2000L));

        // u1 has two rows, both unseen. u2's row is not counted.
        assertEquals(Integer.valueOf(2), now(dao.notificationCount("u1", false)));
        List<NotificationDetailsModel> list = now(dao.notificationList("u1"));
        assertEquals(2, list.size());
        // Rows come newest first: row 2 (date 3000) before row 1 (date 1000).
        assertEquals("Title 2", list.get(0).getNotificationTitle());
        assertEquals("u1", list.get(1).getUserId());
        // This is the highest id across all users, 3, which belongs to u2.
        assertEquals(3, dao.getLastNotificationId());

        // This call takes no user argument. Afterwards u1's unseen count falls from 2 to 0 and its
        // seen count rises to 2.
        dao.updateNotificationsSeen(true);
        assertEquals(Integer.valueOf(0), now(dao.notificationCount("u1", false)));
        assertEquals(Integer.valueOf(2), now(dao.notificationCount("u1", true)));
    }

    /** A database file an earlier install left at the declared version 7 opens and keeps its rows. */
    @Test
    public void aDatabaseLeftAtVersion7ByAnEarlierInstallIsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase first = AppDatabase.Companion.getDatabase(context);
        first.notificationsDao().insertNotification(notification(1, "u1", 1000L));
        // Closing releases the file so it can be opened directly with SQLiteDatabase.
        first.close();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("BLUEKAKTUS.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // This sets SQLite's user_version, which Room reads as the schema version when it opens
        // the file.
        file.setVersion(7);
        file.close();
        // Drops the closed instance, so the next getDatabase opens the file again and runs its
        // version check.
        freshDatabase();

        // The row with id 1 survives, so opening a version-7 file keeps the data.
        assertEquals(1, AppDatabase.Companion.getDatabase(context).notificationsDao().getLastNotificationId());
    }
}
