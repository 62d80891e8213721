package com.apps.rdpl_apps_blue_kaktus.ui.indentApproval;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Records;

/** J23: an indent waiting for approval is approved from the approval list and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class IndentApprovalFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aWaitingIndentIsApprovedAndLeavesTheList() throws InterruptedException {
        View list = tapCard(server, "Indent Approval");
        RecyclerView rows = list.findViewById(R.id.rvIndentList);
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("IND/2", text(row(list, R.id.rvIndentList, 0), R.id.indentNo));
        assertEquals("Thread for line 3", text(row(list, R.id.rvIndentList, 0), R.id.remarks));

        row(list, R.id.rvIndentList, 0).findViewById(R.id.tvApproveIndent).performClick();
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 0);

        assertEquals("Indent approved", ShadowToast.getTextOfLatestToast());
        assertEquals("A", Records.text(server.server.records.first("indents", "INDENT_ID", "2"), "APPROVE_STATUS"));
    }
}
