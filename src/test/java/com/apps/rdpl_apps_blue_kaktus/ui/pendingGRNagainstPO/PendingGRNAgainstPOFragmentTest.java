/*
 * Drives the pending-GRN list screen against the stub server in three flows: a GRN against a gate
 * entry saved end to end, a job-work GRN against a PO that books consumption of issued raw
 * material, and a lot-wise line whose decimal lots must add up to its quantity. Each flow builds a
 * PendingGRNAgainstPOFragment with a GRN_TYPE argument and the home fragment as its interaction
 * target. It then walks the list, details, optional consumption and charges screens, waiting for
 * server-loaded adapters before each tap. Results are checked both on screen and in the stub
 * server's record tables.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNagainstPO;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.open;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.PendingGRNCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.ConsumptionFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Records;

/** A GRN against a pending gate entry, received in full into a store, with dispatch, transporter and bill no. */
@RunWith(RobolectricTestRunner.class)
public class PendingGRNAgainstPOFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Answers whatever fragment sits in the home activity's child container; every screen change
     * in these flows is detected by polling this.
     */
    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    @Test
    public void grnAgainstAGateEntryIsSaved() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        HomeFragment home = (HomeFragment) shown(activity);
        PendingGRNAgainstPOFragment screen = new PendingGRNAgainstPOFragment();
        Bundle arguments = new Bundle();
        // GRN_TYPE decides what the list loads: here pending gate entries, of which the stub data
        // has exactly one.
        arguments.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_GATE_ENTRY);
        screen.setArguments(arguments);
        screen.setFragmentInteraction(home);
        View root = open(activity, screen, "Pending GRN Gate Entry").requireView();
        RecyclerView list = root.findViewById(R.id.pendingGRNrecycler);
        // The list fills asynchronously, so rows are read only once the adapter exists and holds
        // that single gate entry.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View pending = row(root, R.id.pendingGRNrecycler, 0);
        assertEquals("GE/1", ((TextView) pending.findViewById(R.id.gateentryno)).getText().toString());
        assertEquals("PO/24/002", ((TextView) pending.findViewById(R.id.refnogrn)).getText().toString());
        pending.performClick();

        // Three separate loads must finish: the details fragment is shown, the store spinner has
        // more than one entry so the stores have arrived, and the supplier name is filled in.
        ServerRule.waitFor(() -> shown(activity) instanceof PendingGRNDetailsFragment && count(shown(activity).requireView(), R.id.sStore) > 1
                && ((TextView) shown(activity).requireView().findViewById(R.id.SupplierName)).getText().length() > 0);
        View details = shown(activity).requireView();
        assertEquals("Shree Yarns", ((TextView) details.findViewById(R.id.SupplierName)).getText().toString());
        // choose picks the spinner entry by its label, so the test does not depend on the order of
        // the stores.
        choose(details, R.id.sStore, "Yarn Store");
        click(details, R.id.NextGRNButton2);

        // No wait is needed for the screen itself; only its dispatch and transporter spinners load
        // later, hence the wait below.
        assertTrue(shown(activity) instanceof PendingGRNCreationFragment);
        View charges = shown(activity).requireView();
        ServerRule.waitFor(() -> count(charges, R.id.sModeDis) > 1 && count(charges, R.id.sTrans) > 1);
        choose(charges, R.id.sModeDis, "By Road");
        choose(charges, R.id.sTrans, "VRL Logistics");
        ((EditText) charges.findViewById(R.id.edit_billgr)).setText("SY/INV/778");
        click(charges, R.id.Submit_buttongrn);

        List<JsonObject> grns = server.server.records.table("grns");
        // The grns table already holds one record, so a size of 2 means the new GRN was saved; the
        // dialog part waits for the prompt that carries the receive number.
        ServerRule.waitFor(() -> grns.size() == 2 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.Receiveno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("GRN/2", ((TextView) prompt.findViewById(R.id.Receiveno)).getText().toString());
        // 20 kg at 900 with 18% tax.
        assertEquals("21240.0", ((TextView) prompt.findViewById(R.id.recvamt)).getText().toString());
        // Index 1 is the GRN just added after the record that was already in the table.
        JsonObject saved = grns.get(1);
        assertEquals("1", Records.text(saved, "GATE_ENTRY_ID"));
        assertEquals("SY/INV/778", Records.text(saved, "BILL_NO"));
        assertEquals("1", Records.text(saved, "MOD_ID"));
        JsonObject received = server.server.records.first("grn_items", "RECV_ID", "2");
        assertEquals(20.0, received.get("QTY").getAsDouble(), 0.001);
        assertEquals("1", Records.text(received, "STORE_ID"));
        assertEquals(20.0, server.server.records.first("po_items", "PO_DT_ID", "21").get("BAL_QTY").getAsDouble(), 0.001);
        assertEquals("2", Records.text(server.server.records.first("gate_entries", "GATE_ENTRY_ID", "1"), "RECV_ID"));

        // OK on the prompt ends the flow and returns to the home fragment.
        prompt.findViewById(R.id.Okpromt4).performClick();
        ServerRule.waitFor(() -> shown(activity) instanceof HomeFragment);
    }

    /** Job work against a PO: the raw material issued to the processor is consumed before the charges. */
    @Test
    public void jobWorkGrnBooksTheConsumptionOfIssuedMaterial() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View root = pendingGrnAgainstPo(activity);
        // Row 2 of the three-PO list is the job-work order.
        View jobWork = row(root, R.id.pendingGRNrecycler, 2);
        assertEquals("JW/24/001", ((TextView) jobWork.findViewById(R.id.Pono)).getText().toString());
        jobWork.performClick();

        View details = details(activity);
        // The details list nests lines inside item rows, so the quantity field is in the first
        // inner row of the first outer row.
        View line = row(row(details, R.id.GRNitemsrecycler, 0), R.id.itemsrecyclersub, 0);
        ((EditText) line.findViewById(R.id.QuantityVal)).setText("100");
        choose(details, R.id.sStore, "General Store");
        click(details, R.id.NextGRNButton2);

        // 100 m at 1.05 m a metre and 2% loss: 107.1 m of grey fabric, taken from the first issue.
        ServerRule.waitFor(() -> shown(activity) instanceof ConsumptionFragment
                && row(shown(activity).requireView(), R.id.consumption_rv, 0) != null);
        // Next on the consumption screen is tapped only once its first consumption row has loaded.
        click(shown(activity).requireView(), R.id.next_screen);
        assertTrue(shown(activity) instanceof PendingGRNCreationFragment);
        View charges = shown(activity).requireView();
        ServerRule.waitFor(() -> count(charges, R.id.sModeDis) > 1 && count(charges, R.id.sTrans) > 1);
        choose(charges, R.id.sModeDis, "By Courier");
        choose(charges, R.id.sTrans, "Self Pickup");
        ((EditText) charges.findViewById(R.id.edit_billgr)).setText("MP/DC/31");
        click(charges, R.id.Submit_buttongrn);

        List<JsonObject> grns = server.server.records.table("grns");
        ServerRule.waitFor(() -> grns.size() == 2);
        // RECV_TYPE "J" marks the saved GRN as job work.
        assertEquals("J", Records.text(grns.get(1), "RECV_TYPE"));
        // 100 × 1.05 = 105 m, and 105 × 1.02 = 107.1 m; the whole amount comes off issue 501, and
        // issue 502 stays at 0.
        assertEquals(107.1, server.server.records.first("raw_issues", "ISSUE_DT_ID", "501").get("CONSUME_QTY").getAsDouble(), 0.001);
        assertEquals(0.0, server.server.records.first("raw_issues", "ISSUE_DT_ID", "502").get("CONSUME_QTY").getAsDouble(), 0.001);
        assertEquals(400.0, server.server.records.first("po_items", "PO_DT_ID", "31").get("BAL_QTY").getAsDouble(), 0.001);
    }

    /** A lot-wise line received as 3.3 kg in lots of 2.2 and 1.1: both lots are taken and the GRN goes on to the charges. */
    @Test
    public void decimalLotsThatAddUpToTheQuantityGoOnToTheCharges() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View root = pendingGrnAgainstPo(activity);
        View po = row(root, R.id.pendingGRNrecycler, 0);
        assertEquals("PO/24/001", ((TextView) po.findViewById(R.id.Pono)).getText().toString());
        po.performClick();

        View details = details(activity);
        // Inner row 1 of the first item group is the lot-wise yarn line.
        View line = row(row(details, R.id.GRNitemsrecycler, 0), R.id.itemsrecyclersub, 1);
        assertEquals("Polyester Yarn 40s", ((TextView) line.findViewById(R.id.itemnametextgrn)).getText().toString());
        ((EditText) line.findViewById(R.id.QuantityVal)).setText("3.3");
        // Lot opens the lot entry for this line; each Addlot then appends the typed lot to the
        // line's lot list.
        click(line, R.id.Lot);
        for (String lot : new String[]{"2.2", "1.1"}) {
            ((EditText) line.findViewById(R.id.Lot_val)).setText(lot);
            click(line, R.id.Addlot);
        }
        // In double arithmetic 2.2 + 1.1 is 3.3000000000000003, so this pins that lots still match
        // a quantity of 3.3 and raise no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) line.findViewById(R.id.lotRecycler)).getAdapter().getItemCount());
        choose(details, R.id.sStore, "Yarn Store");
        click(details, R.id.NextGRNButton2);
        // No toast after Next means the lot total passed the check against the quantity.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PendingGRNCreationFragment);
    }

    /** The GRN against PO list, opened from home and loaded with its three POs. */
    private static View pendingGrnAgainstPo(HomeActivity activity) throws InterruptedException {
        PendingGRNAgainstPOFragment screen = new PendingGRNAgainstPOFragment();
        Bundle arguments = new Bundle();
        // The against-PO type makes the same list screen load POs instead of gate entries.
        arguments.putSerializable("GRN_TYPE", GRNtype.GRN_AGAINST_PO);
        screen.setArguments(arguments);
        screen.setFragmentInteraction((HomeFragment) shown(activity));
        View root = open(activity, screen, "Pending GRN Gate Entry").requireView();
        RecyclerView list = root.findViewById(R.id.pendingGRNrecycler);
        // The stub data has three pending POs; rows are read only once all three are in the
        // adapter.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return root;
    }

    /** The details screen of the PO tapped, once its stores and lines are loaded. */
    private static View details(HomeActivity activity) throws InterruptedException {
        // Both the stores (more than one spinner entry) and the first item row must be loaded
        // before the caller types into the screen.
        ServerRule.waitFor(() -> shown(activity) instanceof PendingGRNDetailsFragment && count(shown(activity).requireView(), R.id.sStore) > 1
                && row(shown(activity).requireView(), R.id.GRNitemsrecycler, 0) != null);
        View details = shown(activity).requireView();
        return details;
    }
}
