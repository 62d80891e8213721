/*
 * Walks one ongoing purchase order through its card actions. It reaches the list by tapping the
 * "Ongoing PO" card, then opens the delivery plan, ASN, GRN and history screens in turn, popping
 * back to the list between each. Last, it taps stop and checks the stub server's PO record status
 * and the toast. The open helper repeats the sequence each return to the list needs: look the list
 * up again, wait for its first row, click an action and find the new screen. count lets a
 * condition poll a list whose adapter may not be set yet.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPO;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOAsn.ASNFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPODeliveryPlan.DeliveryPlanFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOGrn.GRNFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOHistory.PoHistoryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

/** An ongoing PO's delivery plan, ASN, GRN and history, each opened from its card; then the PO is stopped. */
@RunWith(RobolectricTestRunner.class)
public class OngoingPOFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns 0 rather than throwing while the adapter is null, so it is safe to call inside a
     * polled condition.
     */
    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Back on the list, taps one of the PO card's actions and answers the screen it opens. */
    private static <F extends Fragment> View open(HomeActivity activity, int action, Class<F> type) throws InterruptedException {
        // The list screen is fetched afresh after each pop instead of reusing an older View. The
        // code waits for row 0 before clicking, because clicking a null row would throw.
        View list = screen(activity, OngoingPOFragment.class);
        ServerRule.waitFor(() -> row(list, R.id.rv_purchase_order_approval, 0) != null);
        click(row(list, R.id.rv_purchase_order_approval, 0), action);
        return screen(activity, type);
    }

    @Test
    public void anOngoingPosPlanAsnGrnAndHistoryAreShown() throws InterruptedException {
        View list = tapCard(server, "Ongoing PO");
        // The list view's context is the hosting HomeActivity, which is what the cast relies on.
        HomeActivity activity = (HomeActivity) list.getContext();
        ServerRule.waitFor(() -> row(list, R.id.rv_purchase_order_approval, 0) != null);
        // Exactly one ongoing PO is expected, and its number text ends in "PO/1".
        assertEquals(1, count(list, R.id.rv_purchase_order_approval));
        assertTrue(text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_po_number).endsWith("PO/1"));
        assertEquals("Gupta Trims", text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_vendor_name));

        click(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_dp);
        View plan = screen(activity, DeliveryPlanFragment.class);
        ServerRule.waitFor(() -> row(plan, R.id.rv_delivery_plan, 0) != null);
        assertEquals("Elastic Tape 25mm", text(row(plan, R.id.rv_delivery_plan, 0), R.id.tvItemName));
        // count is applied to the first plan row itself: each plan row holds its own nested
        // rv_delivery_plan_items list, here with two entries.
        assertEquals(2, count(row(plan, R.id.rv_delivery_plan, 0), R.id.rv_delivery_plan_items));

        // popBackStackImmediate performs the pop synchronously, so the list is back on screen
        // before open looks it up.
        activity.getSupportFragmentManager().popBackStackImmediate();
        View asn = open(activity, R.id.tv_asn, ASNFragment.class);
        ServerRule.waitFor(() -> row(asn, R.id.rv_asn, 0) != null);
        assertEquals("GT/CH/0912", text(row(asn, R.id.rv_asn, 0), R.id.tv_challan_no));

        activity.getSupportFragmentManager().popBackStackImmediate();
        View grn = open(activity, R.id.tv_grn, GRNFragment.class);
        ServerRule.waitFor(() -> row(grn, R.id.rv_grn, 0) != null);
        assertEquals("GRN/77", text(row(grn, R.id.rv_grn, 0), R.id.tvGrnNo));

        activity.getSupportFragmentManager().popBackStackImmediate();
        View history = open(activity, R.id.tv_po_history, PoHistoryFragment.class);
        // The history screen only needs its two events loaded; its contents are not checked
        // further.
        ServerRule.waitFor(() -> count(history, R.id.historyList) == 2);

        activity.getSupportFragmentManager().popBackStackImmediate();
        View again = screen(activity, OngoingPOFragment.class);
        ServerRule.waitFor(() -> row(again, R.id.rv_purchase_order_approval, 0) != null);
        click(row(again, R.id.rv_purchase_order_approval, 0), R.id.tv_stop_po);
        // The stop is checked on the stub server: the pos record with PO_ID "1" must get PO_STATUS
        // "S".
        ServerRule.waitFor(() -> "S".equals(Records.text(server.server.records.first("pos", "PO_ID", "1"), "PO_STATUS")));
        // The toast is polled separately, since it may appear after the server record changes.
        ServerRule.waitFor(() -> "PO stopped".equals(ShadowToast.getTextOfLatestToast()));
    }
}
