/*
 * Tests the purchase-order approval list against the stub server. One flow runs the PO verify and
 * then the price verify on a PO and watches it leave the list; the other applies and clears a
 * vendor filter through the filter screen. List state is read through the RecyclerView adapter,
 * and record changes through the stub tables pos and po_history.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poApproval;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.select;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.shown;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.poFilter.POFilterFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.Records;

/** A PO waiting for verification gets both its verifications and leaves the approval list. */
@RunWith(RobolectricTestRunner.class)
public class POApprovalFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aPoVerifiedTwiceLeavesTheApprovalList() throws InterruptedException {
        View list = tapCard(server, "PO Approval");
        RecyclerView rows = list.findViewById(R.id.rv_purchase_order_approval);
        // Two POs are pending; waiting for row 1 makes sure both rows are bound before row 0 is
        // read.
        ServerRule.waitFor(() -> row(list, R.id.rv_purchase_order_approval, 1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_purchase_order_number).endsWith("PO/2"));
        assertEquals("Sharma Yarns", text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_vendor_name));

        click(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_po_verify);
        // The PO verify writes one history entry for PO 2; waiting on it makes sure the server
        // handled the tap before the flags are read.
        ServerRule.waitFor(() -> server.server.records.where("po_history", e -> Records.text(e, "PO_ID").equals("2")).size() == 1);
        // "PO" verifies the PO alone.
        assertEquals("1", Records.text(server.server.records.first("pos", "PO_ID", "2"), "POVerify"));
        // The PO verify sets only POVerify; PriceVerify is still "0" at this point.
        assertEquals("0", Records.text(server.server.records.first("pos", "PO_ID", "2"), "PriceVerify"));
        ServerRule.waitFor(() -> row(list, R.id.rv_purchase_order_approval, 0) != null);
        click(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_price_verify);
        // With both verifications done the PO drops out, leaving one row.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        assertTrue(text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_purchase_order_number).endsWith("PO/3"));
        JsonObject po = server.server.records.first("pos", "PO_ID", "2");
        assertEquals("1", Records.text(po, "POVerify"));
        assertEquals("1", Records.text(po, "PriceVerify"));
    }

    /**
     * Returns -1 while the list or its adapter is missing, so a waitFor comparing against a real
     * count keeps polling instead of failing on null.
     */
    private static int count(View list) {
        RecyclerView rows = list == null ? null : list.findViewById(R.id.rv_purchase_order_approval);
        if (rows == null) return -1;
        return rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    /** Opens the filter from the list's menu and answers the filter's view once its vendors are in. */
    private static View openFilter(HomeActivity activity) throws InterruptedException {
        // The filter is opened by passing a menu item with the filter id straight to the shown
        // fragment's options handler, without a toolbar.
        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_filter));
        View filter = screen(activity, POFilterFragment.class);
        Spinner vendors = filter.findViewById(R.id.spVendor);
        // The vendor spinner gets its adapter only once the vendors have loaded.
        ServerRule.waitFor(() -> vendors.getAdapter() != null);
        return filter;
    }

    /** The filter screen stores the chosen vendor and the list reloads with it; Clear drops it again. */
    @Test
    public void theFilterNarrowsTheListToAVendorAndClearWidensIt() throws InterruptedException {
        HomeActivity activity = (HomeActivity) tapCard(server, "PO Approval").getContext();
        ServerRule.waitFor(() -> count(shown(activity).getView()) == 2);

        View filter = openFilter(activity);
        Spinner vendors = filter.findViewById(R.id.spVendor);
        // The vendor is chosen by its label, not a fixed position, so the test does not depend on
        // the vendor order.
        for (int i = 0; i < vendors.getAdapter().getCount(); i++) {
            if (vendors.getAdapter().getItem(i).toString().equals("Bharat Fabrics")) select(filter, R.id.spVendor, i);
        }
        click(filter, R.id.btnApplyFilter);
        View list = screen(activity, POApprovalFragment.class);
        // Only PO/3 belongs to that vendor, so one row remains after the reload.
        ServerRule.waitFor(() -> count(list) == 1 && row(list, R.id.rv_purchase_order_approval, 0) != null);
        assertTrue(text(row(list, R.id.rv_purchase_order_approval, 0), R.id.tv_purchase_order_number).endsWith("PO/3"));

        View again = openFilter(activity);
        // Reopening the filter shows the vendor still selected, so the choice outlives the filter
        // screen.
        assertEquals("Bharat Fabrics", ((Spinner) again.findViewById(R.id.spVendor)).getSelectedItem().toString());
        click(again, R.id.btnClearFilter);
        // Clear drops the vendor and the list goes back to both POs.
        ServerRule.waitFor(() -> count(shown(activity).getView()) == 2);
    }
}
