/*
 * Walks the general receive screens inside HomeActivity against the data the server rule loads,
 * then checks what that server stored. itemsWithoutIssue is the shared path: it fills the info
 * screen's type spinners, picks a vendor without choosing an issue, and moves on to the items
 * screen with a group picked. The first case uses it to show that an item asked for from a store
 * holding none is not added. It then goes back, picks an issue, enters a quantity and saves. The
 * second case recreates the activity while the item search is open. Every step waits with
 * ServerRule.waitFor, because spinner and list data arrive on Rx threads.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

/** Part of what was issued to a vendor comes back; the receive is saved against that issue. */
@RunWith(RobolectricTestRunner.class)
public class GeneralRecieveInfoFragmentTest {

    /**
     * The rule starts the server before each test and stops it after. JUnit needs the field to be
     * public.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void partOfAnIssueIsReceivedBack() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        // Without an issue: an item asked for from a store that holds none of it is not added, and the screen goes on.
        View form = itemsWithoutIssue(activity);
        click(form, R.id.item_search_text_view);
        // The item search is a DialogFragment added under the tag "Dialog". requireView fails if
        // it has no view yet.
        View search = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog")).requireView();
        // Rows load asynchronously, so the test waits for the first row before clicking it.
        ServerRule.waitFor(() -> row(search, R.id.rvItemList, 0) != null);
        row(search, R.id.rvItemList, 0).performClick();
        choose(form, R.id.store_list_spinner, "Yarn Store");
        click(form, R.id.add_item_button);
        // The dialog is taken right after the add click, so it belongs to that request. Once it
        // closes, the reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        ServerRule.waitFor(() -> !progress.isShowing());
        // No line was added, and the store spinner still accepts a new choice.
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.gr_items_rv)).getAdapter().getItemCount());
        assertTrue(form.findViewById(R.id.store_list_spinner).isEnabled());
        activity.onBackPressed();

        View again = screen(activity, GeneralRecieveInfoFragment.class);
        // The test waits for the issue list to be filled again before choosing from it.
        ServerRule.waitFor(() -> count(again, R.id.issue_no_spinner) == 2);
        choose(again, R.id.issue_no_spinner, "GI/61");
        click(again, R.id.next_screen);

        Fragment itemsScreen = activity.getSupportFragmentManager().findFragmentByTag("Recieve Items");
        View items = itemsScreen.requireView();
        ServerRule.waitFor(() -> row(items, R.id.gr_items_rv, 0) != null);
        View line = row(items, R.id.gr_items_rv, 0);
        assertEquals("Bearing 6205", ((TextView) line.findViewById(R.id.item_name_text_view)).getText().toString());
        ((EditText) line.findViewById(R.id.issueQtyEditTextView)).setText("3");
        click(items, R.id.save_transaction);
        // confirm answers the confirmation dialog shown by the save.
        confirm();

        // The same list object is read on each wait round, and its size is expected to grow to 1
        // once the save reaches the server.
        List<JsonObject> receives = server.server.records.table("general_receives");
        // Both conditions are needed: the stored receive, and a result dialog showing a
        // transaction number.
        ServerRule.waitFor(() -> receives.size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("GR/1", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = receives.get(0);
        // The receive is tied to the issue chosen above.
        assertEquals(61, saved.get("ISSUE_ID").getAsInt());
        assertEquals(42, saved.get("VENDOR_DEPT_ID").getAsInt());
        assertEquals("GEN", saved.get("ITEM_TYPE_CODE").getAsString());
        assertEquals(1, saved.getAsJsonArray("ITEMS").size());
        JsonObject item = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(1001, item.get("ITEM_ID").getAsInt());
        assertEquals(3f, item.get("QUANTITY").getAsFloat(), 1e-6);
        // After receiving 3, the balance left on this issue line is 1.
        assertEquals(1f, server.server.records.first("gr_issue_items", "ITEM_ID", "1001").get("BAL_QTY").getAsFloat(), 1e-6);
    }

    /** Turned while the item search is open, the screen comes back with the search on top. */
    @Test
    public void theItemSearchIsBackAfterATurn() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        click(itemsWithoutIssue(activity), R.id.item_search_text_view);
        // recreate acts like a configuration change such as a rotation. The fragment manager
        // restores the open dialog fragment.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the restored search: it is showing and holds its item list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rvItemList));
    }

    /** The items screen of a receive from Sharma Engineering with no issue chosen, Consumables picked. */
    private static View itemsWithoutIssue(HomeActivity activity) throws InterruptedException {
        // open adds the info fragment under the given tag.
        View info = MaterialScreens.open(activity, new GeneralRecieveInfoFragment(), "General Recieve").requireView();
        // All three type spinners must be filled from the server before any is picked.
        ServerRule.waitFor(() -> count(info, R.id.general_type_spinner) == 4 && count(info, R.id.trans_type_spinner) == 3
                && count(info, R.id.item_type_spinner) == 3);

        choose(info, R.id.general_type_spinner, "General");
        choose(info, R.id.item_type_spinner, "General Item");
        choose(info, R.id.trans_type_spinner, "Vendor");
        // The vendors of that type, then the issues made to the one chosen.
        ServerRule.waitFor(() -> count(info, R.id.vendor_spinner) == 2);
        choose(info, R.id.vendor_spinner, "Sharma Engineering");
        // The chosen vendor's issues are loaded, but none is chosen on this path.
        ServerRule.waitFor(() -> count(info, R.id.issue_no_spinner) == 2);

        // Next with no issue chosen leads to the items screen under the tag "Recieve Items".
        click(info, R.id.next_screen);
        View form = activity.getSupportFragmentManager().findFragmentByTag("Recieve Items").requireView();
        // The group type and store spinners must be filled before the group is chosen.
        ServerRule.waitFor(() -> count(form, R.id.item_group_type_spinner) == 3 && count(form, R.id.store_list_spinner) == 3);
        choose(form, R.id.item_group_type_spinner, "Consumables");
        return form;
    }
}
