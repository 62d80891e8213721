/*
 * Opens OngoingOrderFragment in HomeActivity through the MaterialScreens helpers and waits for its
 * list to hold two orders. It then checks the first card's order number and date text. Tapping
 * that card's history icon must put an OrderHistoryFragment in the child container, whose event
 * list loads two entries, the first reading "Order Verified". Each list is read only after its
 * adapter is set and reaches the expected count.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.orderHistory.OrderHistoryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verified orders of the company are listed, and an order's history opens from its card. */
@RunWith(RobolectricTestRunner.class)
public class OngoingOrderFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void ongoingOrdersAreListedAndTheirHistoryOpens() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        OngoingOrderFragment fragment = MaterialScreens.open(activity, new OngoingOrderFragment(), "Ongoing Order");
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_purchase_order_approval);
        // getAdapter can return null, so that is checked first; otherwise getItemCount would throw
        // inside the polled condition.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = MaterialScreens.row(fragment.requireView(), R.id.rv_purchase_order_approval, 0);
        assertEquals("SO/26/003", ((TextView) first.findViewById(R.id.tv_order_number)).getText().toString());
        // The date text is checked exactly as displayed, for example "20-Nov-26".
        assertEquals("20-Nov-26", ((TextView) first.findViewById(R.id.tv_order_date)).getText().toString());

        first.findViewById(R.id.ivHistory).performClick();
        // Idling the main looper runs the fragment transaction started by the click before the
        // container is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment history = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        // Comparing classes rather than using instanceof means a subclass of OrderHistoryFragment
        // would also fail the check.
        assertEquals(OrderHistoryFragment.class, history.getClass());
        RecyclerView events = history.requireView().findViewById(R.id.historyList);
        ServerRule.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
        View event = MaterialScreens.row(history.requireView(), R.id.historyList, 0);
        assertEquals("Order Verified", ((TextView) event.findViewById(R.id.event)).getText().toString());
    }
}
