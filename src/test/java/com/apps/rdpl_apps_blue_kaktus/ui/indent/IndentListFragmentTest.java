/*
 * Exercises the indent screens reached from the home card: the list, an indent opened for editing,
 * the item screen with its search dialog and delivery rows, and the filter screen. The
 * PurchasingScreens helpers tapCard and screen handle navigation, and each step waits for server
 * data to bind in a RecyclerView before it is read. The first test shows that the request date set
 * on the indent form survives a trip through the item screen and is saved with the new item. The
 * second shows that a department chosen on the filter narrows the list that comes back.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.shown;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.indentFilter.IndentFilterFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentNew.NewIndentFragment;
import com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems.NewIndentItemFragment;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.Records;

/** The indent list of the company, and an indent opened from it, given an item, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class IndentListFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void anIndentIsListedOpenedEditedAndSaved() throws InterruptedException {
        View list = tapCard(server, "Indent");
        HomeActivity activity = (HomeActivity) list.getContext();
        // Row 2 being bound means all three indents of the list are on screen.
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 2) != null);
        assertEquals("IND/1", text(row(list, R.id.rvIndentList, 0), R.id.indentNo));
        assertEquals("02 Dec 2026", text(row(list, R.id.rvIndentList, 0), R.id.indentDate));
        // Only the approved indent with quantity still to order offers a PO.
        assertEquals(View.VISIBLE, row(list, R.id.rvIndentList, 0).findViewById(R.id.po_generate).getVisibility());
        assertEquals(View.GONE, row(list, R.id.rvIndentList, 1).findViewById(R.id.po_generate).getVisibility());
        assertEquals(View.GONE, row(list, R.id.rvIndentList, 2).findViewById(R.id.po_generate).getVisibility());

        row(list, R.id.rvIndentList, 0).performClick();
        // Idling lets the transaction to the indent form run before screen looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        View form = screen(activity, NewIndentFragment.class);
        // Row 1 being bound means the indent's two existing items are loaded; the added item later
        // appears as row 2.
        ServerRule.waitFor(() -> row(form, R.id.rvIndentItemList, 1) != null);
        assertEquals("IND/1", ((EditText) form.findViewById(R.id.etIndentNo)).getText().toString());
        assertEquals("Yarn and buttons for style 4471", ((EditText) form.findViewById(R.id.etRemarks)).getText().toString());

        // A request date a month ahead, picked before an item is added, outlives the item screen.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        form.findViewById(R.id.tvRequestDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.newIndent);
        View item = screen(activity, NewIndentItemFragment.class);
        // Both spinners must hold their three entries before Consumables and Main Store can be
        // chosen.
        ServerRule.waitFor(() -> count(item, R.id.item_group_type_spinner) == 3 && count(item, R.id.sDeliveryAt) == 3);
        choose(item, R.id.item_group_type_spinner, "Consumables");
        click(item, R.id.tvItemSearch);
        // The item search opens as a DialogFragment tagged "Dialog"; once its rows have bound,
        // tapping row 1 picks that item.
        View search = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog")).requireView();
        ServerRule.waitFor(() -> row(search, R.id.rvItemList, 2) != null);
        row(search, R.id.rvItemList, 1).performClick();
        ((EditText) item.findViewById(R.id.etQuantity)).setText("50");
        // Two part deliveries to the Main Store, the first then taken out again: only that row goes.
        for (String part : new String[]{"20.5", "29.5"}) {
            // Each pass chooses Main Store, enters a part and adds a row: 20.5 and then 29.5,
            // which sum to the 50 ordered.
            choose(item, R.id.sDeliveryAt, "Main Store");
            ((EditText) item.findViewById(R.id.etDeliveryQuantity)).setText(part);
            click(item, R.id.btAddDelivery);
        }
        assertEquals("29.5", text(row(item, R.id.rvDeliveryItemList, 1), R.id.tvDeliverQuantity));
        // Deleting row 0, the 20.5 part, must leave 29.5 as the only row; the wait covers the list
        // rebinding.
        row(item, R.id.rvDeliveryItemList, 0).findViewById(R.id.ivDelete).performClick();
        ServerRule.waitFor(() -> row(item, R.id.rvDeliveryItemList, 1) == null);
        assertEquals("29.5", text(row(item, R.id.rvDeliveryItemList, 0), R.id.tvDeliverQuantity));
        // Saving on the item screen returns to the indent form, which should now list three items.
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        View back = screen(activity, NewIndentFragment.class);
        ServerRule.waitFor(() -> row(back, R.id.rvIndentItemList, 2) != null);
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(month.getTime()), text(back, R.id.tvRequestDate));

        ((EditText) back.findViewById(R.id.etRemarks)).setText("Yarn, buttons and spare cones for style 4471");
        // This save on the indent form sends the update and returns to the indent list.
        shadowOf(activity).clickMenuItem(R.id.menuSave);
        View again = screen(activity, IndentListFragment.class);

        assertEquals("Indent IND/1 updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Yarn, buttons and spare cones for style 4471",
                Records.text(server.server.records.first("indents", "INDENT_ID", "1"), "REMARKS"));
        // The server keeps the request date with the pattern dd MMM yyyy followed by ", 12:00 AM",
        // so the picked day is stored at midnight.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(month.getTime()) + ", 12:00 AM",
                Records.text(server.server.records.first("indents", "INDENT_ID", "1"), "REQUEST_DATE"));
        // Three items: the two the indent had plus the one just added, whose deliveries sit at
        // index 2.
        assertEquals(3, server.server.records.first("indents", "INDENT_ID", "1").getAsJsonArray("ITEM_LIST").size());
        JsonArray deliveries = server.server.records.first("indents", "INDENT_ID", "1").getAsJsonArray("ITEM_LIST")
                .get(2).getAsJsonObject().getAsJsonArray("DELIVERIES");
        assertEquals(1, deliveries.size());
        assertEquals("29.5", Records.text(deliveries.get(0).getAsJsonObject(), "QUANTITY"));
        // The refreshed list binds after the save, so its remarks are waited for rather than read
        // at once.
        ServerRule.waitFor(() -> row(again, R.id.rvIndentList, 0) != null
                && text(row(again, R.id.rvIndentList, 0), R.id.remarks).startsWith("Yarn, buttons and spare"));
    }

    /** A department chosen on the filter screen still holds when the list comes back, and narrows it. */
    @Test
    public void theFilterAppliedNarrowsTheList() throws InterruptedException {
        View list = tapCard(server, "Indent");
        HomeActivity activity = (HomeActivity) list.getContext();
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 2) != null);
        // The filter action is sent straight to the shown fragment with a RoboMenuItem, without
        // going through the activity's menu.
        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_filter));
        View filter = screen(activity, IndentFilterFragment.class);
        // Three department entries mean the list has arrived and Production can be chosen.
        ServerRule.waitFor(() -> count(filter, R.id.spDepartment) == 3);
        choose(filter, R.id.spDepartment, "Production");
        click(filter, R.id.btnApplyFilter);

        View again = screen(activity, IndentListFragment.class);
        // Row 0 present and row 1 absent means exactly one indent, IND/2, is left after filtering.
        ServerRule.waitFor(() -> row(again, R.id.rvIndentList, 0) != null && row(again, R.id.rvIndentList, 1) == null);
        assertEquals("IND/2", text(row(again, R.id.rvIndentList, 0), R.id.indentNo));
    }
}
