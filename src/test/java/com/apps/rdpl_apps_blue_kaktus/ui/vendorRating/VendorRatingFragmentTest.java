/*
 * Opens the Vendor Rating card through PurchasingScreens.tapCard and checks the first vendor row
 * and the delivery weightage on the list. It then taps that row and checks that
 * VendorRatingDetailFragment shows the same vendor with two detail rows.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.vendorRating;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.vendorRatingDetail.VendorRatingDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's vendor ratings, and one vendor's breakdown. */
@RunWith(RobolectricTestRunner.class)
public class VendorRatingFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aVendorsRatingBreakdownIsShown() throws InterruptedException {
        View list = tapCard(server, "Vendor Rating");
        // The list view's context is the hosting HomeActivity, which screen() needs in order to
        // find the next fragment.
        HomeActivity activity = (HomeActivity) list.getContext();
        // Waiting for the third row means the list has at least three vendors bound before the
        // first row is read.
        ServerRule.waitFor(() -> row(list, R.id.rv_user_detail, 2) != null);
        assertEquals("Sharma Yarns", text(row(list, R.id.rv_user_detail, 0), R.id.tv_vendor_name));
        // The weightage is read from the list screen itself, not from a row.
        assertEquals("60%", text(list, R.id.tv_delivery_weightage));

        // Tapping the row, not a view inside it, opens the vendor's details.
        row(list, R.id.rv_user_detail, 0).performClick();
        View details = screen(activity, VendorRatingDetailFragment.class);
        ServerRule.waitFor(() -> "Sharma Yarns".equals(text(details, R.id.tv_vendor_name)));
        RecyclerView rows = details.findViewById(R.id.rv_userDetail);
        // The row count is read right after the name appears, with no wait of its own, so the
        // detail rows must already be bound by then.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
