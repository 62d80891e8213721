/*
 * Tests the order approval list with the quantity, plan and BOM verify rights all set true in
 * preferences. The first test verifies the quantity of order "701" and waits for the stub server's
 * order record to show Quantity_Verify_Status "1", while Plan_Verify_Status stays "0". It then
 * opens that order's detail screen and verifies the first item of its first BOM category, checking
 * that only the item's status changes. The second test taps plan and BOM verify on order "702" and
 * expects refusal toasts, an unchanged plan status and no navigation. open and order share the
 * list setup and the server lookups.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail.OrderApprovalDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Verify an order's quantity from the approval list, then a BOM item from the order's details. */
@RunWith(RobolectricTestRunner.class)
public class OrderApprovalFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Opens the list under the title "Order Approval" and returns only once the adapter is set and
     * holds the two orders both tests index into.
     */
    private OrderApprovalFragment open(HomeActivity activity) throws InterruptedException {
        OrderApprovalFragment fragment = MaterialScreens.open(activity, new OrderApprovalFragment(), "Order Approval");
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_purchase_order_approval);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return fragment;
    }

    /**
     * Finds the stub server's order record by SO_DT_Id. In these tests "701" is the first listed
     * order and "702" the second.
     */
    private JsonObject order(String soDtId) {
        return server.server.records.first("orders", "SO_DT_Id", soDtId);
    }

    /** The verify rights HomeFragment stores from the feature rights. */
    private HomeActivity home() {
        HomeActivity activity = MaterialScreens.home(server);
        // Each right is written to the activity's preferences after HomeActivity is built and
        // before any list is opened.
        for (String right : new String[]{"qty_verify_right", "plan_verify_right", "bom_verify_right"}) {
            SharedPreference.setBooleanPreference(activity, right, true);
        }
        return activity;
    }

    @Test
    public void quantityAndBomItemVerificationsReachTheOrder() throws InterruptedException {
        HomeActivity activity = home();
        OrderApprovalFragment fragment = open(activity);
        View first = MaterialScreens.row(fragment.requireView(), R.id.rv_purchase_order_approval, 0);
        assertEquals("SO/26/001", ((TextView) first.findViewById(R.id.tv_order_no)).getText().toString());

        first.findViewById(R.id.tv_quantity_verify).performClick();
        // performClick does not go through touch dispatch, so onUserInteraction, which the
        // framework calls on real touches, is invoked by hand.
        activity.onUserInteraction();
        ServerRule.waitFor(() -> order("701").get("Quantity_Verify_Status").getAsString().equals("1"));
        // Only the quantity flag moves; the plan flag on the same record must stay "0".
        assertEquals("0", order("701").get("Plan_Verify_Status").getAsString());
        ServerRule.waitFor(() -> "Order verification updated".equals(ShadowToast.getTextOfLatestToast()));

        // A click on the whole card, rather than a verify button, opens the order's detail screen.
        MaterialScreens.row(fragment.requireView(), R.id.rv_purchase_order_approval, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
        assertEquals(OrderApprovalDetailFragment.class, shown.getClass());
        RecyclerView categories = shown.requireView().findViewById(R.id.rv_oa_bom_detail);
        ServerRule.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        View fabric = MaterialScreens.row(shown.requireView(), R.id.rv_oa_bom_detail, 0);
        // Row 0 of the category list holds its own nested rv_sub_items list, and its first item is
        // the one verified.
        View item = MaterialScreens.row(fabric, R.id.rv_sub_items, 0);
        item.findViewById(R.id.tv_item_status).performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onUserInteraction();
        JsonObject bomItem = server.server.records.first("bom_items", "BOM_Item_Id", "1");
        // The bom_items record with BOM_Item_Id "1" must get Item_Verify_Status "1".
        ServerRule.waitFor(() -> bomItem.get("Item_Verify_Status").getAsString().equals("1"));
        // The item change leaves the order's own Bom_Verify_Status at "0".
        assertEquals("0", order("701").get("Bom_Verify_Status").getAsString());
    }

    @Test
    public void anOrderWithoutPlanOrBomRefusesThem() throws InterruptedException {
        HomeActivity activity = home();
        OrderApprovalFragment fragment = open(activity);
        View second = MaterialScreens.row(fragment.requireView(), R.id.rv_purchase_order_approval, 1);

        // Both buttons are clicked before a single idle. showedToast checks every toast shown, not
        // just the latest, so both messages can be asserted.
        second.findViewById(R.id.tv_planning_verify).performClick();
        second.findViewById(R.id.tv_bom_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("No plan submitted"));
        assertTrue(ShadowToast.showedToast("No BOM Item"));
        // The refusal must leave order "702"'s plan flag unchanged at "0".
        assertEquals("0", order("702").get("Plan_Verify_Status").getAsString());
        // The child container still holds the list, which shows neither refusal navigated to
        // another screen.
        assertEquals(OrderApprovalFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container).getClass());
    }
}
