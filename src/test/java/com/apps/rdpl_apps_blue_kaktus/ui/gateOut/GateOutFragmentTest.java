/*
 * Follows a job-work challan through the gate-out screens. The pending list loads two challans,
 * and tapping one opens its details. The creation form then saves an OUTWARD entry, and OK returns
 * to a fresh list without that challan. Each step is observed through the fragment in the child
 * container and waits for server data to reach the views before acting. The checks cover the
 * prompt text and the server's records, including the link written from the issue to the new gate
 * entry.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.gateOut;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.open;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.gateOuttoGateentry.GateOuttoGateEntryFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation.GateOutCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Records;

/** A gate-out entry for a pending job-work challan; the challan then leaves the pending list. */
@RunWith(RobolectricTestRunner.class)
public class GateOutFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    /**
     * Returns -1 while no adapter is set, so a list that has not loaded can never satisfy a wait
     * for 1 or 2 rows.
     */
    private static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.gateoutitemsrecycler);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void gateOutEntryIsSavedForAPendingChallan() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        GateOutFragment screen = new GateOutFragment();
        // The HomeFragment is read from the container before open replaces it, and is passed in as
        // the screen's listener.
        screen.setFragmentInteraction((HomeFragment) shown(activity));
        View root = open(activity, screen, "Gate Out Entry").requireView();
        ServerRule.waitFor(() -> rows(root) == 2);
        assertEquals("ISS/24/060", ((TextView) row(root, R.id.gateoutitemsrecycler, 0).findViewById(R.id.issueno)).getText().toString());
        row(root, R.id.gateoutitemsrecycler, 0).performClick();

        // The details screen fills its fields after it appears, so the wait also needs a non-empty
        // reference number before any text is compared.
        ServerRule.waitFor(() -> shown(activity) instanceof GateOuttoGateEntryFragment
                && ((TextView) shown(activity).requireView().findViewById(R.id.srefnox)).getText().length() > 0);
        View details = shown(activity).requireView();
        assertEquals("Mehta Processors", ((TextView) details.findViewById(R.id.sSuppliersx)).getText().toString());
        assertEquals("ISS/24/060", ((TextView) details.findViewById(R.id.srefnox)).getText().toString());
        click(details, R.id.gatecreationButton2);

        assertTrue(shown(activity) instanceof GateOutCreationFragment);
        View form = shown(activity).requireView();
        // More than one entry in each spinner means its options have arrived, so choose has real
        // entries to pick from.
        ServerRule.waitFor(() -> ((Spinner) form.findViewById(R.id.sgates2)).getCount() > 1 && ((Spinner) form.findViewById(R.id.sbilltype)).getCount() > 1);
        choose(form, R.id.sgates2, "Back Gate");
        choose(form, R.id.sbilltype, "Delivery Challan");
        ((EditText) form.findViewById(R.id.edit_bill)).setText("DC/060");
        click(form, R.id.Submit_button);
        confirm();

        List<JsonObject> entries = server.server.records.table("gate_entries");
        // GE/2 again because the seeded table holds one entry and this OUTWARD row is the second.
        ServerRule.waitFor(() -> entries.size() == 2 && ShadowDialog.getLatestDialog().findViewById(R.id.gateno2) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("GE/2", ((TextView) prompt.findViewById(R.id.gateno2)).getText().toString());
        assertEquals("Gate out entry GE/2 saved", ((TextView) prompt.findViewById(R.id.creationquestion2)).getText().toString());
        JsonObject saved = entries.get(1);
        assertEquals("OUTWARD", Records.text(saved, "TYPE"));
        // The chosen gate is stored by its id, here "2" for Back Gate, not by its name.
        assertEquals("2", Records.text(saved, "GATE_NO_ID"));
        // Saving writes the new entry's id, 2, onto challan 60. Challan 61 keeps no GATE_ENTRY_ID
        // and stays in the list shown after OK.
        assertEquals("2", Records.text(server.server.records.first("gate_out_issues", "ISSUE_ID", "60"), "GATE_ENTRY_ID"));

        // OK opens a fresh pending list, without the challan that has passed the gate.
        prompt.findViewById(R.id.Okpromt2).performClick();
        // The wait covers both the return to GateOutFragment and its new adapter holding one row,
        // since the list loads after the screen appears.
        ServerRule.waitFor(() -> shown(activity) instanceof GateOutFragment && rows(shown(activity).requireView()) == 1);
        assertEquals("ISS/24/061", ((TextView) row(shown(activity).requireView(), R.id.gateoutitemsrecycler, 0).findViewById(R.id.issueno)).getText().toString());
        assertNull(server.server.records.first("gate_out_issues", "ISSUE_ID", "61").get("GATE_ENTRY_ID"));
    }
}
