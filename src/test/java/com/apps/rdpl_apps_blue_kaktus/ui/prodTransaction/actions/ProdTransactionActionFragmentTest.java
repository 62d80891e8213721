/*
 * Walks the production transaction flow on the home activity against the stub server: the action
 * cards, the WIP issue record list, a record's detail with its department spinner, and the
 * creation screen where size quantities are typed and saved. One test saves a transaction and
 * checks the payload and the record's new balance. The other checks the two toasts that block
 * progress without a destination department or without any size quantity. openWipIssueRecord does
 * the shared navigation and returns the detail view once its departments have loaded.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.actions;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation.ProductionTransactionCreationFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragmentTest;
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail.PTrecordDetailFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordList.PTRecordlistFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record a production transaction, from the action cards through the record and its details to the saved quantities. */
@RunWith(RobolectricTestRunner.class)
public class ProdTransactionActionFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a TextView's text; the cast fails for any other kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container);
    }

    /** The "Production Transaction" card (no geofence for it), the WIP issue action, then a record's details. */
    private View openWipIssueRecord(HomeActivity activity, int recordRow) throws InterruptedException {
        // The cards are built asynchronously, so the card is looked up only after it exists.
        ServerRule.waitFor(() -> HomeFragmentTest.card(activity, "Production Transaction") != null);
        HomeFragmentTest.card(activity, "Production Transaction").performClick();
        ServerRule.waitFor(() -> shown(activity) instanceof ProdTransactionActionFragment);
        View screen = shown(activity).requireView();
        // Waiting for row 3 makes sure the WIP issue action is bound; its label is split over two
        // lines.
        ServerRule.waitFor(() -> row(screen, R.id.rv_ptAction, 3) != null);
        View wipIssue = row(screen, R.id.rv_ptAction, 3);
        assertEquals("WIP\nIssue", text(wipIssue, R.id.logo));
        wipIssue.performClick();
        // Idling the main looper commits the pending fragment change before the shown fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof PTRecordlistFragment);
        // The record list carries the action name as its fragment tag, which confirms which action
        // opened it.
        assertEquals("WIP Issue", shown(activity).getTag());
        View list = shown(activity).requireView();
        // Waiting for row 1 means both records are bound, so recordRow 0 or 1 can be tapped.
        ServerRule.waitFor(() -> row(list, R.id.rv_ptRecord, 1) != null);
        row(list, R.id.rv_ptRecord, recordRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof PTrecordDetailFragment);
        View detail = shown(activity).requireView();
        // More than one spinner entry means the departments have arrived.
        ServerRule.waitFor(() -> count(detail, R.id.toDepartmentSpinner) > 1);
        return detail;
    }

    @Test
    public void aWipIssueIsRecordedAndLowersTheBalance() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View detail = openWipIssueRecord(activity, 0);
        assertEquals("WIP Issue", text(detail, R.id.transactionTypeEditText));
        assertEquals(3, count(detail, R.id.toDepartmentSpinner));
        // Position 2 of the three entries is the department later saved as TO_DEPT_ID 3.
        select(detail, R.id.toDepartmentSpinner, 2);
        click(detail, R.id.nextScreen);

        assertTrue(shown(activity) instanceof ProductionTransactionCreationFragment);
        View creation = shown(activity).requireView();
        ServerRule.waitFor(() -> row(creation, R.id.PTitemsrecycler, 0) != null);
        View item = row(creation, R.id.PTitemsrecycler, 0);
        assertEquals("Men's Shirt", text(item, R.id.transactionitem));
        ((EditText) row(item, R.id.sizerecycler, 0).findViewById(R.id.sizeval)).setText("12");
        ((EditText) row(item, R.id.sizerecycler, 1).findViewById(R.id.sizeval)).setText("5");
        // The 12 and 5 typed into the two size rows give the item total 17.
        assertEquals("17", text(item, R.id.total));
        click(creation, R.id.cretaeprodtrans);
        confirm();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("PT/0001", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = server.server.records.table("pt_transactions").get(0);
        // The payload carries action code WI, record 1 with job 101, departments 1 and 3, and a
        // device latitude of 30.9.
        assertEquals("WI", saved.get("ACTION_CODE").getAsString());
        assertEquals(1, saved.get("REF_ID").getAsInt());
        assertEquals(101, saved.get("JOB_ID").getAsInt());
        assertEquals(1, saved.get("FROM_DEPT_ID").getAsInt());
        assertEquals(3, saved.get("TO_DEPT_ID").getAsInt());
        assertEquals(30.9, saved.get("DEVICE_LATITUDE").getAsDouble(), 1e-6);
        JsonArray sizes = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject().getAsJsonArray("SIZE_ATTR");
        assertEquals(12, sizes.get(0).getAsJsonObject().get("QTY").getAsInt());
        // The record's balance is read back from pt_records at 43 after the 17 issued.
        assertEquals(43f, server.server.records.first("pt_records", "REF_ID", "1").get("BAL_QTY").getAsFloat(), 1e-6);

        // OK starts a fresh action list.
        prompt.findViewById(R.id.Okpromt6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ProdTransactionActionFragment);
    }

    @Test
    public void nothingGoesOnWithoutADepartmentOrAQuantity() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View detail = openWipIssueRecord(activity, 1);
        // With no department chosen, Next only shows a toast and the detail screen stays shown.
        click(detail, R.id.nextScreen);
        assertEquals("Select To Dept to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PTrecordDetailFragment);

        select(detail, R.id.toDepartmentSpinner, 1);
        click(detail, R.id.nextScreen);
        View creation = shown(activity).requireView();
        ServerRule.waitFor(() -> row(creation, R.id.PTitemsrecycler, 0) != null);
        // No size is typed here, so after the confirmation the create is refused with a toast and
        // pt_transactions stays empty.
        click(creation, R.id.cretaeprodtrans);
        confirm();
        assertEquals("Please Enter Size for atleast One Item ", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.records.table("pt_transactions").isEmpty());
    }
}
