/*
 * Covers Material Issue in HomeActivity, opened through MaterialScreens. The header fragment picks
 * a processor department and a billing address. Next then opens a second fragment with job and PO
 * dropdowns, and choosing a job reloads the POs. Adding items fills a nested item, store and lot
 * list, where a quantity is entered. Submitting and confirming saves the issue, which the test
 * reads from the stub server's material_issues table and from the number dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue;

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

/** Material of a job issued to a processor department from a store lot, saved with the device location. */
@RunWith(RobolectricTestRunner.class)
public class MaterialIssueFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void materialOfAJobIsIssuedToTheDyeingHouse() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View header = MaterialScreens.open(activity, MaterialIssueFragment.newInstance(), "Material Issue").requireView();
        // Three entries in each spinner show that both lists have loaded before a choice is made.
        ServerRule.waitFor(() -> count(header, R.id.department_searchable_spinner) == 3
                && count(header, R.id.reg_bill_add_searchable_spinner) == 3);
        choose(header, R.id.department_searchable_spinner, "Dyeing House");
        choose(header, R.id.reg_bill_add_searchable_spinner, "Main Works, Plot 12, Ludhiana");
        click(header, R.id.next_button_text_view);

        // The jobs and POs of the Dyeing House; choosing the job reloads the POs of that job.
        View next = activity.getSupportFragmentManager().findFragmentByTag("nextMaterialIssueFragment").requireView();
        ServerRule.waitFor(() -> count(next, R.id.job_num_dropdown_searchable_spinner) == 2
                && count(next, R.id.po_num_dropdown_searchable_spinner) == 2);
        choose(next, R.id.job_num_dropdown_searchable_spinner, "JOB/101");
        // The latest dialog right after the job choice is the one shown while the POs reload, and
        // Add must wait for it to close.
        Dialog reloadingPos = ShadowDialog.getLatestDialog();
        ServerRule.waitFor(() -> !reloadingPos.isShowing());
        click(next, R.id.add_button);
        ServerRule.waitFor(() -> row(next, R.id.item_list_recycler_view, 0) != null);
        View item = row(next, R.id.item_list_recycler_view, 0);
        assertEquals("Cotton Yarn 30s", text(item, R.id.item_name_text_view));
        // Lots sit two levels down, item, then store, then lot, each a RecyclerView inside the row
        // above it.
        View store = row(item, R.id.store_recycler_view, 0);
        assertEquals("Yarn Store", text(store, R.id.store_name_value_text_view));
        View lot = row(store, R.id.lot_recycler_view, 0);
        assertEquals("30", text(lot, R.id.lot_qty_value_text_view));
        ((EditText) lot.findViewById(R.id.ok_return_no_lot_edit_text)).setText("20");
        click(next, R.id.submit_button_text_view);
        // Submit asks for confirmation before saving.
        confirm();

        List<JsonObject> issues = server.server.records.table("material_issues");
        // The wait needs both a stored issue and the number dialog, so the prompt read next is the
        // one with the transaction number.
        ServerRule.waitFor(() -> !issues.isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("MI/1", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = issues.get(0);
        // The saved issue carries the chosen department id 11, billing address 1 and the device
        // latitude.
        assertEquals(11, saved.get("PROCESSOR_DEPT_ID").getAsInt());
        assertEquals(1, saved.get("BILLING_ADDRESS_ID").getAsInt());
        assertEquals(30.9, saved.get("DEVICE_LATITUDE").getAsDouble(), 1e-6);
        JsonObject issued = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(301, issued.get("ITEM_ID").getAsInt());
        assertEquals(101, issued.get("JOB_ID").getAsInt());
        // The stored payload follows the same nesting as the screen: ITEMS, then STORE, then LOT.
        JsonObject issuedLot = issued.getAsJsonArray("STORE").get(0).getAsJsonObject().getAsJsonArray("LOT").get(0).getAsJsonObject();
        assertEquals(3011, issuedLot.get("ITEM_LOT_ID").getAsInt());
        assertEquals(20f, issuedLot.get("ISSUE_QTY").getAsFloat(), 1e-6);
        // After the save, the stub's mi_items row for item 301 shows a balance of 30.
        assertEquals(30f, server.server.records.first("mi_items", "ITEM_ID", "301").get("BAL_QTY").getAsFloat(), 1e-6);
    }
}
