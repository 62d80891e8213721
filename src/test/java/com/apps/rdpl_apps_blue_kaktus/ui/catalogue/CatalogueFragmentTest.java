/*
 * Reaches the catalogue by calling HomeFragment.onItemClick with "Order Progress" directly. It
 * then checks the two steps that follow: the style list loaded from the stub server, and the order
 * list that a style's image opens. Each screen is read from fl_child_container after idling the
 * main looper, because the fragment transaction is committed asynchronously. Each list is awaited
 * until its adapter holds the expected number of rows.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogue;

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
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList.CatalogueOrderListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue (no card leads there: HomeFragment's "Order Progress" case is called as a card tap would): styles, a style's orders. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void stylesAreListedAndAStyleOpensItsOrders() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        home.onItemClick("Order Progress");
        // Idling runs the pending fragment transaction; without it the container still holds
        // HomeFragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        assertEquals(CatalogueFragment.class, fragment.getClass());
        RecyclerView styles = fragment.requireView().findViewById(R.id.catalogueList);
        // The adapter is null-checked because it is set only when the server's reply arrives; two
        // styles are expected.
        ServerRule.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 2);
        // row lays the list out first, so a view holder exists for position 1.
        View second = MaterialScreens.row(fragment.requireView(), R.id.catalogueList, 1);
        assertEquals("ST-310", ((TextView) second.findViewById(R.id.tvStyleNo)).getText().toString());

        // The tap target is the style image inside the row, not the row itself.
        second.findViewById(R.id.styleImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment orders = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        assertEquals(CatalogueOrderListFragment.class, orders.getClass());
        RecyclerView list = orders.requireView().findViewById(R.id.catalogueList);
        // A single order is expected for the chosen style.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View order = MaterialScreens.row(orders.requireView(), R.id.catalogueList, 0);
        assertEquals("SO/26/003", ((TextView) order.findViewById(R.id.tvOrderNo)).getText().toString());
    }
}
