package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.home.HomeFragmentTest;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Allocate free stock to a job, store by store and lot by lot, and save it with the device location. */
@RunWith(RobolectricTestRunner.class)
public class StockTransferFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Picks a spinner row once a frame has passed, as on a device before the user's tap. (Robolectric's
     * setSelection(int) calls the listener at once and Android calls it again on layout; this form calls it once.)
     */
    private static void select(View root, int spinnerId, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) root.findViewById(spinnerId)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The quantity of a lot of Cotton Yarn held by a job (0: free stock). */
    private float held(int jobId, int lotId) {
        float qty = 0;
        for (JsonObject lot : server.server.records.where("at_stock", r -> r.get("ITEM_ID").getAsInt() == 501
                && r.get("JOB_ID").getAsInt() == jobId && r.get("ITEM_LOT_ID").getAsInt() == lotId)) {
            qty += lot.get("QTY").getAsFloat();
        }
        return qty;
    }

    /** Opens the screen from its home card (no geofence for it) and picks a transaction type, JOB-101 and Cotton Yarn. */
    private View pick(int typeButton) throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        // Robolectric's Spinner.setSelection calls the listener even on an empty list (Android does not), so the
        // activity's view model is made first and its placeholder rows are in before the screen observes them.
        new ViewModelProvider(activity).get(StockTransferViewModel.class);
        shadowOf(Looper.getMainLooper()).idle();
        ServerRule.waitFor(() -> HomeFragmentTest.card(activity, "Allocation") != null);
        HomeFragmentTest.card(activity, "Allocation").performClick();
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container) instanceof StockTransferFragment);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.fl_child_container).requireView();
        ServerRule.waitFor(() -> count(screen, R.id.to_job_spinner) == 4);
        click(screen, typeButton);
        select(screen, R.id.to_job_spinner, 1);
        ServerRule.waitFor(() -> count(screen, R.id.item_spinner) == 3);
        select(screen, R.id.item_spinner, 1);
        return screen;
    }

    @Test
    public void freeStockIsAllocatedToAJobLotByLot() throws InterruptedException {
        View screen = pick(R.id.allocation_radio_button);
        // the job's figures, the free stock and the store rows come by three calls
        ServerRule.waitFor(() -> row(screen, R.id.transfer_details_rv, 1) != null
                && !"0.0".equals(text(screen, R.id.to_job_item_qty_text_view))
                && !"0.0".equals(text(screen, R.id.from_job_available_text_view)));
        assertEquals("100.0", text(screen, R.id.to_job_item_qty_text_view));
        assertEquals("100.0", text(screen, R.id.to_job_remaining_text_view));
        assertEquals("75.0", text(screen, R.id.from_job_available_text_view));
        View mainStore = row(screen, R.id.transfer_details_rv, 0);
        assertEquals("Main Store", text(mainStore, R.id.store_text_view));
        assertEquals("50.0", text(mainStore, R.id.available_bal_text_view));

        ((EditText) mainStore.findViewById(R.id.transferred_qty_edit_text)).setText("40");
        assertEquals("40.0", text(screen, R.id.total_transferred_qty_text_view));
        click(screen, R.id.save_transaction);
        confirm();
        ServerRule.waitFor(() -> !server.server.records.table("at_transfers").isEmpty()
                && "Transaction saved, No. 1".equals(ShadowToast.getTextOfLatestToast()));

        // The 40 came out of the store's lots in order: all 30 of L-01, then 10 of L-02.
        JsonObject saved = server.server.records.table("at_transfers").get(0);
        assertEquals("ALLOCATION", saved.get("TRANS_TYPE").getAsString());
        assertEquals(101, saved.get("TO_JOB_ID").getAsInt());
        assertEquals(30.9, saved.get("DEVICE_LATITUDE").getAsDouble(), 1e-6);
        assertEquals(30f, held(101, 1), 1e-6);
        assertEquals(10f, held(101, 2), 1e-6);
        assertEquals(0f, held(0, 1), 1e-6);
        assertEquals(10f, held(0, 2), 1e-6);
        assertEquals("Do you want to repeat with same job ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aTransferTakesTheStockOfAnotherJobAndNothingIsSavedWithoutAQuantity() throws InterruptedException {
        View screen = pick(R.id.transfer_radio_button);
        // Only JOB-102 holds Cotton Yarn; JOB-101, the destination, is never offered as the source.
        ServerRule.waitFor(() -> count(screen, R.id.from_job_spinner) == 2);
        assertEquals("JOB-102", ((Spinner) screen.findViewById(R.id.from_job_spinner)).getItemAtPosition(1).toString());

        click(screen, R.id.save_transaction);
        confirm();
        assertEquals("Select From Job First", ShadowToast.getTextOfLatestToast());

        select(screen, R.id.from_job_spinner, 1);
        ServerRule.waitFor(() -> row(screen, R.id.transfer_details_rv, 0) != null);
        assertEquals("15.0", text(screen, R.id.from_job_allocated_text_view));
        click(screen, R.id.save_transaction);
        confirm();
        assertEquals("Enter Transfer Qty", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.records.table("at_transfers").isEmpty());

        ((EditText) row(screen, R.id.transfer_details_rv, 0).findViewById(R.id.transferred_qty_edit_text)).setText("15");
        click(screen, R.id.save_transaction);
        confirm();
        ServerRule.waitFor(() -> !server.server.records.table("at_transfers").isEmpty()
                && "Transaction saved, No. 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0f, held(102, 1), 1e-6);
        assertEquals(15f, held(101, 1), 1e-6);
    }
}
