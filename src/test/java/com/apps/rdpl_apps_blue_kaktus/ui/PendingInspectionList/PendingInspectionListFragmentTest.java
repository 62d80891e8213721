/*
 * Drives the inspection flow end to end against the stub server held by the ServerRule. The
 * pending list is opened in HomeActivity and its single GRN row is tapped. The creation form is
 * then filled and saved, and the test reads what the server recorded. Each step waits with
 * ServerRule.waitFor because the list and the form load asynchronously. Screens are always read
 * back through the fragment in fl_child_container, so every assertion follows whichever fragment
 * is shown at that moment.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.PendingInspectionList;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.open;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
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
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.pendingInspectionCreation.PendingInspectionCreationFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Records;

/** A received GRN is inspected, a plain line split into OK and rejected, a lot-wise line passed lot by lot. */
@RunWith(RobolectricTestRunner.class)
public class PendingInspectionListFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The fragment now in the home container; it changes as screens replace each other, so callers
     * read it again rather than keep a reference.
     */
    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    /**
     * Answers -1 while no adapter is set. That keeps a wait for 0 rows from passing on a list that
     * has not loaded yet, as the final wait for an empty list needs.
     */
    private static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void receivedGoodsAreInspectedAndLeaveTheList() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        PendingInspectionListFragment screen = new PendingInspectionListFragment();
        // The list is given the HomeFragment shown by HomeActivity as its interaction callback for
        // row taps, before the screen is opened.
        screen.setFragmentInteraction((HomeFragment) shown(activity));
        View root = open(activity, screen, "Pending Inspection").requireView();
        // The stub server offers one pending GRN; the wait ends once its row count is 1.
        ServerRule.waitFor(() -> rows(root, R.id.pendingPIrecycler) == 1);
        assertEquals("GRN/1", ((TextView) row(root, R.id.pendingPIrecycler, 0).findViewById(R.id.recvno)).getText().toString());
        row(root, R.id.pendingPIrecycler, 0).performClick();

        // Two item lines are expected: row 0 is a plain line, and row 1 is a lot-wise line with
        // its own nested Lotdetails list.
        ServerRule.waitFor(() -> shown(activity) instanceof PendingInspectionCreationFragment
                && rows(shown(activity).requireView(), R.id.PIitemsrecycler2) == 2);
        View form = shown(activity).requireView();
        View plain = row(form, R.id.PIitemsrecycler2, 0);
        assertEquals("Cotton Yarn 30s", ((TextView) plain.findViewById(R.id.itemnametextPI)).getText().toString());
        ((EditText) plain.findViewById(R.id.edit_OkQ)).setText("30");
        ((EditText) plain.findViewById(R.id.edit_RejectQ)).setText("10");
        // A short quantity past the balance of 40 is refused and blanked, and stays out of the save.
        ((EditText) plain.findViewById(R.id.edit_ShortQ)).setText("5");
        // row is applied twice: first to get the second item's row, then inside that row's nested
        // Lotdetails list to get its first lot.
        View lot = row(row(form, R.id.PIitemsrecycler2, 1), R.id.Lotdetails, 0);
        assertEquals("B-14", ((TextView) lot.findViewById(R.id.BaleVal)).getText().toString());
        assertEquals("SY-881", ((TextView) lot.findViewById(R.id.VendorVal)).getText().toString());
        // Ticking the lot's check box passes that lot; the lot balance of 0 checked below shows
        // its effect.
        click(row(form, R.id.PIitemsrecycler2, 1), R.id.checkBox2);
        click(form, R.id.creationButtonPI);
        confirm();

        List<JsonObject> inspections = server.server.records.table("inspections");
        // Waits for both the stored record and the result prompt, because the save is answered
        // asynchronously.
        ServerRule.waitFor(() -> inspections.size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.Inspectionno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("INSP/1", ((TextView) prompt.findViewById(R.id.Inspectionno)).getText().toString());
        assertEquals("Inspection INSP/1 saved", ((TextView) prompt.findViewById(R.id.err)).getText().toString());
        // Only the first ITEMS entry, the plain line, is checked: 30 OK and 10 rejected. The short
        // quantity of 5 was refused, so it is stored as 0.
        JsonObject line = inspections.get(0).getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(30.0, line.get("OK_QTY").getAsDouble(), 0.001);
        assertEquals(10.0, line.get("REJECT_QTY").getAsDouble(), 0.001);
        assertEquals(0.0, line.get("SHORT_QTY").getAsDouble(), 0.001);
        // With 30 + 10 = 40 inspected against a balance of 40, the plain line's balance drops to
        // 0.
        assertEquals(0.0, server.server.records.first("grn_items", "RECV_DT_ID", "1").get("BAL_QTY").getAsDouble(), 0.001);
        assertEquals(0.0, server.server.records.first("grn_lots", "ITEM_LOT_ID", "2").get("BAL_QTY").getAsDouble(), 0.001);

        // OK opens a fresh list, where the fully inspected GRN is no longer pending.
        prompt.findViewById(R.id.Okpromt5).performClick();
        // rows answers -1 until the fresh list has its adapter, so this wait cannot pass before
        // the reload finishes.
        ServerRule.waitFor(() -> shown(activity) instanceof PendingInspectionListFragment && rows(shown(activity).requireView(), R.id.pendingPIrecycler) == 0);
        assertTrue(Records.text(inspections.get(0), "INSP_NO").equals("INSP/1"));
    }
}
