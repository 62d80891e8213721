/*
 * Stores two notifications for user "13" through NotificationsDao, starts HomeActivity and waits
 * for the toolbar bell's counter to read "2". Clicking the bell opens the list tagged
 * "Notifications". The test checks that the "Holiday" row hides its View button, then marks that
 * row read and waits for the adapter to drop to one item. Last, it taps View on the remaining "PO
 * pending" row and checks that a PODetailFragment with id "7" fills the child container. The row
 * helper lays the list out by hand so that its child views exist to be searched.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.db.AppDatabase;
import com.apps.rdpl_apps_blue_kaktus.db.NotificationsDao;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.poDetail.PODetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bell lists the user's stored notifications; mark as read drops one, View opens its record. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the laid-out child whose title text equals title. It throws AssertionError naming
     * the title when none matches, so a missing row fails with a readable message.
     */
    private static View row(RecyclerView rows, String title) {
        // The list is measured and laid out at an exact 1080x2000 so that holders are bound. Only
        // attached children are searched, so a row below that height would not be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.notificationTitle)).getText())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void bellListsNotificationsMarkAsReadDropsOneAndViewOpensThePo() throws InterruptedException {
        server.loggedIn("13", "1", 11);
        NotificationsDao dao = AppDatabase.Companion.getDatabase(server.app).notificationsDao();
        // The PO notification carries "7", which is the id the detail screen must receive at the
        // end of the test.
        dao.insertNotification(new NotificationDetailsModel(0, "13", "POP", "PO pending", "PO 7 awaits approval", "", "7", 2000L, false, false));
        dao.insertNotification(new NotificationDetailsModel(0, "13", "MISC", "Holiday", "Closed on Friday", "", "", 3000L, false, false));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View bell = toolbar.getMenu().findItem(R.id.menu_notification_count).getActionView();
        // The bell count is polled until it reads "2", one for each inserted row, so the click
        // below happens after the count is loaded.
        ServerRule.waitFor(() -> "2".contentEquals(((TextView) bell.findViewById(R.id.tv_notification_count)).getText()));

        bell.performClick();
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag can
        // see the list.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationFragment list = (NotificationFragment) activity.getSupportFragmentManager().findFragmentByTag("Notifications");
        RecyclerView rows = list.requireView().findViewById(R.id.rvNotificationList);
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // This is checked before marking read, because after the removal the same holder is
        // rebound to the PO notice.
        assertEquals(View.INVISIBLE, row(rows, "Holiday").findViewById(R.id.viewNotification).getVisibility());

        // Each row is looked up again by title after every change, because rebinding can make an
        // earlier View show another notification.
        row(rows, "Holiday").findViewById(R.id.markReadNotification).performClick();
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The newer MISC row's holder now shows the PO notice, with its View button.
        assertEquals(View.VISIBLE, row(rows, "PO pending").findViewById(R.id.viewNotification).getVisibility());

        row(rows, "PO pending").findViewById(R.id.viewNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "id" argument must be the "7" stored with the PO notification, which proves that
        // View opened that record.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) instanceof PODetailFragment);
        assertEquals("7", activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container).requireArguments().getString("id"));
    }
}
