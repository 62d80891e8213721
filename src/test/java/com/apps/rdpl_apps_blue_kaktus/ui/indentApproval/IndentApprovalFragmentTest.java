/*
 * Covers the Indent Approval list, whose only waiting indent is IND/2, on the stub server. The
 * first test opens the indent's details, goes back and waits for the list to reload with no
 * progress dialog left showing. It then approves the indent from its row and checks that the list
 * empties, a toast appears and the stored status changes. The second test edits the remarks on the
 * details screen, saves them through the options menu and checks the stored indent.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApproval;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalDetails.NewIndentApprovalFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

/** An indent waiting for approval is opened, and back on the list approved from it, and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class IndentApprovalFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aWaitingIndentIsApprovedAndLeavesTheList() throws InterruptedException {
        View list = tapCard(server, "Indent Approval");
        RecyclerView rows = list.findViewById(R.id.rvIndentList);
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 0) != null);
        // Exactly one indent is waiting, so after approval the list is expected to be empty.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("IND/2", text(row(list, R.id.rvIndentList, 0), R.id.indentNo));
        assertEquals("Thread for line 3", text(row(list, R.id.rvIndentList, 0), R.id.remarks));

        // Back from the details: the list loads again and no "Please wait" is left up.
        HomeActivity activity = (HomeActivity) list.getContext();
        row(list, R.id.rvIndentList, 0).performClick();
        View details = screen(activity, NewIndentApprovalFragment.class);
        ServerRule.waitFor(() -> row(details, R.id.rvIndentItemList, 0) != null);
        activity.onBackPressed();
        View again = screen(activity, IndentApprovalFragment.class);
        // Both conditions must hold: row 0 shows the list reloaded, and the latest dialog, the
        // progress one, must no longer be showing.
        ServerRule.waitFor(() -> row(again, R.id.rvIndentList, 0) != null && !ShadowDialog.getLatestDialog().isShowing());

        // The adapter is taken from the reloaded screen before approving, so the wait below
        // watches the list that was on screen when the row was approved.
        RecyclerView reloaded = again.findViewById(R.id.rvIndentList);
        // Approval is the row's own action, tapped from the list rather than from the details
        // screen.
        row(again, R.id.rvIndentList, 0).findViewById(R.id.tvApproveIndent).performClick();
        ServerRule.waitFor(() -> reloaded.getAdapter().getItemCount() == 0);

        assertEquals("Indent approved", ShadowToast.getTextOfLatestToast());
        // The stored indent's APPROVE_STATUS becomes "A".
        assertEquals("A", Records.text(server.server.records.first("indents", "INDENT_ID", "2"), "APPROVE_STATUS"));
    }

    /** Remarks edited on a waiting indent's details are saved with the indent. */
    @Test
    public void editedRemarksOfAWaitingIndentAreSaved() throws InterruptedException {
        View list = tapCard(server, "Indent Approval");
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 0) != null);
        HomeActivity activity = (HomeActivity) list.getContext();
        row(list, R.id.rvIndentList, 0).performClick();
        View details = screen(activity, NewIndentApprovalFragment.class);
        ServerRule.waitFor(() -> row(details, R.id.rvIndentItemList, 0) != null);

        ((EditText) details.findViewById(R.id.etRemarks)).setText("Thread for lines 3 and 4");
        // Save is an options-menu item, so it is clicked through the activity's shadow rather than
        // on a view.
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        // The toast text names the indent number, so the wait also confirms that the right indent
        // was updated.
        ServerRule.waitFor(() -> "Indent IND/2 updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thread for lines 3 and 4", Records.text(server.server.records.first("indents", "INDENT_ID", "2"), "REMARKS"));
    }
}
