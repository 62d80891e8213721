/*
 * Drives the gate-in flow against the server held by ServerRule. The gate entry screen lists
 * suppliers and entry types, and a supplier's POs fill the reference spinner. Each chosen PO adds
 * its lines to the item list, and the creation form saves an INWARD gate entry. supplierPos opens
 * the screen tied to the HomeFragment then shown and waits for the spinners to fill. The
 * assertions read both the views and the server's record tables, so they check what was sent as
 * well as what is displayed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateEntry;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.open;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.GateEntryCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingGRNdetails.PendingGRNDetailsFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Records;

/** A gate-in entry against a PO of a supplier, saved with gate, bill type and bill no; "Yes" leads to its GRN. */
@RunWith(RobolectricTestRunner.class)
public class GateEntryFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Re-read on every call because each navigation puts a different fragment in the child
     * container.
     */
    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    /** The gate entry screen with the POs of "Shree Yarns" still to pass the gate offered. */
    private View supplierPos(HomeActivity activity) throws InterruptedException {
        // The listener is taken from the container before open runs, while the HomeFragment is
        // still the fragment shown; after open the container holds the gate entry screen instead.
        GateEntryFragment screen = new GateEntryFragment();
        screen.setFragmentInteraction((HomeFragment) shown(activity));
        View root = open(activity, screen, "Gate In Entry").requireView();
        // Waiting for more than one entry in both spinners means choose runs only against lists
        // that have arrived from the server.
        ServerRule.waitFor(() -> count(root, R.id.sSuppliers) > 1 && count(root, R.id.sentrytype) > 1);
        choose(root, R.id.sentrytype, "Purchase Order");
        choose(root, R.id.sSuppliers, "Shree Yarns");
        // Four entries for Shree Yarns: its three POs plus the empty row after them at index 3,
        // which the third test selects.
        ServerRule.waitFor(() -> count(root, R.id.srefno) == 4);
        return root;
    }

    /**
     * Counts as zero before any adapter is set, so a screen that has loaded no PO lines reads as
     * empty.
     */
    private static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.gateitemsrecycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void gateInEntryIsSavedAndLeadsToItsGrn() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View root = supplierPos(activity);
        // The lines of the PO chosen.
        choose(root, R.id.srefno, "PO/24/001");
        // Row 1 being bound means both lines of PO/24/001 are on screen before row 0 is read and
        // edited.
        ServerRule.waitFor(() -> row(root, R.id.gateitemsrecycler, 1) != null);
        assertEquals("Cotton Yarn 30s", ((TextView) row(root, R.id.gateitemsrecycler, 0).findViewById(R.id.itemnametext)).getText().toString());
        ((EditText) row(root, R.id.gateitemsrecycler, 0).findViewById(R.id.QTYtext)).setText("30");
        click(root, R.id.gatecreationButton);

        View form = shown(activity).requireView();
        assertTrue(shown(activity) instanceof GateEntryCreationFragment);
        // The gate and bill type spinners of the creation form load separately, so both are waited
        // for before either is chosen.
        ServerRule.waitFor(() -> count(form, R.id.sgates2) > 1 && count(form, R.id.sbilltype) > 1);
        choose(form, R.id.sgates2, "Main Gate");
        choose(form, R.id.sbilltype, "Invoice");
        ((EditText) form.findViewById(R.id.edit_bill)).setText("SY/INV/901");
        ((EditText) form.findViewById(R.id.edit_vehicle)).setText("GJ05CD4321");
        click(form, R.id.Submit_button);
        confirm();

        // The wait re-reads this table's size. A size of 2 means the seeded table already held one
        // entry and this save is the second, which matches the number GE/2 in the prompt.
        List<JsonObject> entries = server.server.records.table("gate_entries");
        ServerRule.waitFor(() -> entries.size() == 2 && ShadowDialog.getLatestDialog().findViewById(R.id.gatenox) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("GE/2", ((TextView) prompt.findViewById(R.id.gatenox)).getText().toString());
        assertEquals("Do you want to create the GRN now?", ((TextView) prompt.findViewById(R.id.creationquestionx)).getText().toString());
        JsonObject saved = entries.get(1);
        assertEquals("INWARD", Records.text(saved, "TYPE"));
        assertEquals("SY/INV/901", Records.text(saved, "BILL_NO"));
        // One item is saved, because only one of the two lines shown was given a quantity.
        assertEquals(1, saved.getAsJsonArray("ITEMS").size());
        assertEquals(70.0, server.server.records.first("po_items", "PO_DT_ID", "11").get("GATE_BAL_QTY").getAsDouble(), 0.001);

        prompt.findViewById(R.id.Yespromt).performClick();
        ServerRule.waitFor(() -> shown(activity) instanceof PendingGRNDetailsFragment);
        // The Yes button hands the new entry's id, 2, to the GRN screen as its GATE_ENTRY_ID
        // argument.
        assertEquals(2, shown(activity).requireArguments().getInt("GATE_ENTRY_ID"));
    }

    /** A second PO adds its lines to the first one's, each PO's lines once. */
    @Test
    public void aSecondPoAddsItsLinesOnce() throws InterruptedException {
        View root = supplierPos(MaterialScreens.home(server));
        choose(root, R.id.srefno, "PO/24/001");
        ServerRule.waitFor(() -> rows(root) == 2);
        // Dialogs shown so far are counted so the second PO's choice can be shown to open exactly
        // one more.
        int loads = ShadowDialog.getShownDialogs().size();
        choose(root, R.id.srefno, "PO/24/002");
        assertEquals(1, ShadowDialog.getShownDialogs().size() - loads);
        // Three rows: PO/24/001's two lines, then PO/24/002's single line appended at index 2.
        ServerRule.waitFor(() -> rows(root) == 3 && row(root, R.id.gateitemsrecycler, 2) != null);
        assertEquals("Reactive Dye Red", ((TextView) row(root, R.id.gateitemsrecycler, 2).findViewById(R.id.itemnametext)).getText().toString());
    }

    /** The empty row after the POs picks none; back on the supplier after another, its POs are all offered again. */
    @Test
    public void anotherSupplierAndBackOffersItsPosAgain() throws InterruptedException {
        View root = supplierPos(MaterialScreens.home(server));
        // Index 3 is the empty row after the three POs; selecting it loads no lines.
        select(root, R.id.srefno, 3);
        assertEquals(0, rows(root));
        choose(root, R.id.srefno, "PO/24/001");
        ServerRule.waitFor(() -> rows(root) == 2);
        // Mehta Processors has one PO, so its reference spinner holds two entries.
        choose(root, R.id.sSuppliers, "Mehta Processors");
        ServerRule.waitFor(() -> count(root, R.id.srefno) == 2);
        choose(root, R.id.sSuppliers, "Shree Yarns");
        ServerRule.waitFor(() -> count(root, R.id.srefno) == 4);
        // Once back on Shree Yarns the list starts again from what is chosen now: PO/24/002 gives
        // one row, then PO/24/001 appends its two.
        choose(root, R.id.srefno, "PO/24/002");
        ServerRule.waitFor(() -> rows(root) == 1);
        choose(root, R.id.srefno, "PO/24/001");
        ServerRule.waitFor(() -> rows(root) == 3 && row(root, R.id.gateitemsrecycler, 2) != null);
        // Cotton Yarn 30s now sits at index 1, after PO/24/002's line, so rows follow the order in
        // which the POs were chosen.
        assertEquals("Cotton Yarn 30s", ((TextView) row(root, R.id.gateitemsrecycler, 1).findViewById(R.id.itemnametext)).getText().toString());
    }
}
