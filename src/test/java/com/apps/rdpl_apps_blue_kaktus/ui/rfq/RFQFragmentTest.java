/*
 * Opens the RFQ list from its home card, taps the first RFQ, and on the details screen accepts the
 * first vendor quotation of the first item and rejects the second, waiting on the stub server's
 * rfq_quotes table and on each row's status label after the taps.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.rfq;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.rfqDetail.RFQDetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An RFQ opened from the list; the lowest quotation for an item is accepted. */
@RunWith(RobolectricTestRunner.class)
public class RFQFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aQuotationOfAnRfqIsAccepted() throws InterruptedException {
        View list = tapCard(server, "RFQ");
        HomeActivity activity = (HomeActivity) list.getContext();
        // Waiting for row 1 makes sure the list is bound before row 0 is read.
        ServerRule.waitFor(() -> row(list, R.id.rvRFQList, 1) != null);
        assertEquals("RFQ/1", text(row(list, R.id.rvRFQList, 0), R.id.tv_rf_no));
        row(list, R.id.rvRFQList, 0).performClick();

        View details = screen(activity, RFQDetailsFragment.class);
        // Items and their vendor quotes load into nested lists, and both levels must be bound
        // before the test reads them.
        ServerRule.waitFor(() -> row(details, R.id.rfqDetailsList, 0) != null
                && row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 1) != null);
        assertEquals("RFQ/1", text(details, R.id.rfqNo));
        View item = row(details, R.id.rfqDetailsList, 0);
        assertEquals("Cotton Yarn 30s", text(item, R.id.itemName));
        // Vendor row 0 of the item is Bharat Fabrics, the quotation this test accepts.
        View lowest = row(item, R.id.rfqVendorList, 0);
        assertEquals("Bharat Fabrics", text(lowest, R.id.vendorName));

        click(lowest, R.id.acceptQuotation);
        // Vendor 23's quote must reach ACCEPT_STATUS "A" on the server; the row is then looked up
        // again until its label reads Accepted.
        ServerRule.waitFor(() -> server.server.records.where("rfq_quotes", q -> "23".equals(stubserver.Records.text(q, "VENDOR_ID"))
                && "A".equals(stubserver.Records.text(q, "ACCEPT_STATUS"))).size() == 1);
        ServerRule.waitFor(() -> row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 0) != null
                && "Accepted".equals(text(row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 0), R.id.chkItemStatus)));

        // The second quotation of the same item is rejected: the item's row and the vendor's row are told apart.
        click(row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 1), R.id.rejectQuotation);
        // The rejection shows as Rejected on vendor row 1 of the same item.
        ServerRule.waitFor(() -> row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 1) != null
                && "Rejected".equals(text(row(row(details, R.id.rfqDetailsList, 0), R.id.rfqVendorList, 1), R.id.chkItemStatus)));
    }
}
