/*
 * Covers Material Issue Production in HomeActivity. The header picks a transaction type, an
 * activity, a department from that activity's list and a billing address. Next opens the
 * "nextFragment" step with job and PO dropdowns; for "Against Job" the lot-cut dropdown is hidden.
 * Items come with their lots listed directly under each item, a quantity is entered on one lot,
 * and submitting and confirming saves the issue. The test reads it from the stub server's
 * mip_issues table and from the number dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Material issued for production against a job, for an activity and department, lot by lot. */
@RunWith(RobolectricTestRunner.class)
public class MaterialIssueProductionFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void materialOfAJobIsIssuedToTheCuttingFloor() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View header = MaterialScreens.open(activity, new MaterialIssueProductionFragment(), "Material Issue Production").requireView();
        // Transaction types, activities and billing addresses load together; departments are
        // loaded only once an activity is chosen.
        ServerRule.waitFor(() -> count(header, R.id.trans_type_searchable_spinner) == 4
                && count(header, R.id.activity_searchable_spinner) == 3 && count(header, R.id.reg_bill_add_searchable_spinner) == 3);
        choose(header, R.id.trans_type_searchable_spinner, "Against Job");
        choose(header, R.id.activity_searchable_spinner, "Cutting");
        // The departments of the chosen activity.
        ServerRule.waitFor(() -> count(header, R.id.department_searchable_spinner) == 2);
        choose(header, R.id.department_searchable_spinner, "Cutting Floor");
        choose(header, R.id.reg_bill_add_searchable_spinner, "Main Works, Plot 12, Ludhiana");
        click(header, R.id.next_button_text_view);

        // Against a job: the jobs and POs of that activity and department, no lot-cut plans.
        View next = activity.getSupportFragmentManager().findFragmentByTag("nextFragment").requireView();
        ServerRule.waitFor(() -> count(next, R.id.job_num_dropdown_searchable_spinner) == 2
                && count(next, R.id.po_num_dropdown_searchable_spinner) == 2);
        // With "Against Job" chosen, the lot-cut dropdown is GONE.
        assertEquals(View.GONE, next.findViewById(R.id.lot_num_dropdown_searchable_spinner).getVisibility());
        choose(next, R.id.job_num_dropdown_searchable_spinner, "JOB/401");
        // No reload dialog is awaited here after the job choice; the test waits only for the first
        // item row.
        click(next, R.id.add_button);
        ServerRule.waitFor(() -> row(next, R.id.item_list_recycler_view, 0) != null);
        View item = row(next, R.id.item_list_recycler_view, 0);
        assertEquals("Denim Fabric", text(item, R.id.item_name_text_view));
        // Lots are one level below the item here, with no store level between them.
        View lot = row(item, R.id.lot_recycler_view, 0);
        assertEquals("60", text(lot, R.id.lot_qty_value_text_view));
        ((EditText) lot.findViewById(R.id.ok_return_no_lot_edit_text)).setText("25");
        click(next, R.id.submit_button_text_view);
        confirm();

        List<JsonObject> issues = server.server.records.table("mip_issues");
        // The wait needs both a stored issue and the number dialog.
        ServerRule.waitFor(() -> !issues.isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("MIP/1", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = issues.get(0);
        // The saved issue records the type code JOB, activity 21 and department 31.
        assertEquals("JOB", saved.get("TRANS_TYPE_CODE").getAsString());
        assertEquals(21, saved.get("ACTIVITY_ID").getAsInt());
        assertEquals(31, saved.get("PROCESSOR_DEPT_ID").getAsInt());
        assertEquals(1, saved.get("BILLING_ADDRESS_ID").getAsInt());
        assertEquals(30.9, saved.get("DEVICE_LATITUDE").getAsDouble(), 1e-6);
        JsonObject issued = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(701, issued.get("ITEM_ID").getAsInt());
        assertEquals(401, issued.get("JOB_ID").getAsInt());
        // Lots sit straight under each item, in LOT, with no STORE array.
        JsonObject issuedLot = issued.getAsJsonArray("LOT").get(0).getAsJsonObject();
        assertEquals(7011, issuedLot.get("ITEM_LOT_ID").getAsInt());
        assertEquals(25f, issuedLot.get("ISSUE_QTY").getAsFloat(), 1e-6);
        // After the save, the stub's mip_items row for item 701 shows a balance of 75.
        assertEquals(75f, server.server.records.first("mip_items", "ITEM_ID", "701").get("BAL_QTY").getAsFloat(), 1e-6);
    }
}
