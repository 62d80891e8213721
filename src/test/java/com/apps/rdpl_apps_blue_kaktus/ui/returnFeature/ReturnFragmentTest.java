/*
 * Exercises the supplier return flow against the stub server: a header screen choosing return
 * type, supplier and address, an add-item screen that searches a PO's items, and an item list
 * where rejected quantities are typed and the return is saved. addItemScreen runs the header and
 * returns the add-item view once the PO spinner has loaded. Both tests then pick items, type
 * quantities and check the saved return in the returns table. The add-item and item screens are
 * found by their fragment tags "Add Item" and "Items".
 */
package com.apps.rdpl_apps_blue_kaktus.ui.returnFeature;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Return goods to a supplier against a PO and return type, and save the return note. */
@RunWith(RobolectricTestRunner.class)
public class ReturnFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void rejectedGoodsOfAPoAreReturnedAndSaved() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View add = addItemScreen(activity);
        // No toast so far: the header went through without a complaint.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The PO spinner holds two entries, and the PO is at position 1.
        assertEquals("PO/1101", ((Spinner) add.findViewById(R.id.po_spinner)).getItemAtPosition(1).toString());
        select(add, R.id.po_spinner, 1);
        click(add, R.id.search_po_item);
        ServerRule.waitFor(() -> row(add, R.id.return_items_add_rv, 0) != null);
        View found = row(add, R.id.return_items_add_rv, 0);
        assertEquals("Grey Fabric 60in", ((TextView) found.findViewById(R.id.item_name_text_view)).getText().toString());
        ((CheckBox) found.findViewById(R.id.is_selected_checkbox)).setChecked(true);
        click(add, R.id.add_items);

        View items = activity.getSupportFragmentManager().findFragmentByTag("Items").requireView();
        ServerRule.waitFor(() -> row(items, R.id.return_items_rv, 0) != null);
        ((EditText) row(items, R.id.return_items_rv, 0).findViewById(R.id.rejected_return_no_lot_edit_text)).setText("5");
        click(items, R.id.save_transaction);
        confirm();
        // The first wait is for the save to reach the server, the second for the prompt with the
        // transaction number.
        ServerRule.waitFor(() -> !server.server.records.table("returns").isEmpty());
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("RET/1", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = server.server.records.table("returns").get(0);
        // Supplier 71, type REJ and billing address 1 are the position-1 choices made on the
        // header screen.
        assertEquals(71, saved.get("SUPPLIER_ID").getAsInt());
        assertEquals("REJ", saved.get("RETURN_TYPE_CODE").getAsString());
        assertEquals(1, saved.get("BILLING_ADDRESS_ID").getAsInt());
        assertEquals(30.9, saved.get("DEVICE_LATITUDE").getAsDouble(), 1e-6);
        JsonObject item = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(1201, item.get("ITEM_ID").getAsInt());
        assertEquals(5f, item.get("RET_REJ_QTY").getAsFloat(), 1e-6);
        // The item's REJ_QTY in ret_items is read back at 7 after this return of 5.
        assertEquals(7f, server.server.records.first("ret_items", "ITEM_ID", "1201").get("REJ_QTY").getAsFloat(), 1e-6);
    }

    /** Three items typed 3, 5 and 7 rejected; the first is deleted and the other two are saved as typed. */
    @Test
    public void deletingAnItemKeepsTheOthersRejectedQuantities() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        View add = addItemScreen(activity);
        select(add, R.id.po_spinner, 1);
        click(add, R.id.search_po_item);
        ServerRule.waitFor(() -> row(add, R.id.return_items_add_rv, 2) != null);
        // All three found items are checked so that each one reaches the item list.
        for (int i = 0; i < 3; i++) ((CheckBox) row(add, R.id.return_items_add_rv, i).findViewById(R.id.is_selected_checkbox)).setChecked(true);
        click(add, R.id.add_items);

        View items = activity.getSupportFragmentManager().findFragmentByTag("Items").requireView();
        ServerRule.waitFor(() -> row(items, R.id.return_items_rv, 2) != null);
        // Typing 3 + 2 × i gives 3, 5 and 7, one distinct value per row, so a quantity shifted to
        // another item after the deletion would show.
        for (int i = 0; i < 3; i++) {
            ((EditText) row(items, R.id.return_items_rv, i).findViewById(R.id.rejected_return_no_lot_edit_text)).setText(String.valueOf(3 + 2 * i));
        }
        // Deleting a row asks for its own confirmation before the save.
        click(row(items, R.id.return_items_rv, 0), R.id.delete_item_button);
        confirm();
        row(items, R.id.return_items_rv, 0);
        click(items, R.id.save_transaction);
        confirm();
        ServerRule.waitFor(() -> !server.server.records.table("returns").isEmpty());

        JsonArray saved = server.server.records.table("returns").get(0).getAsJsonArray("ITEMS");
        // Two items remain, starting at 1202, and they still carry 5 and 7.
        assertEquals(2, saved.size());
        assertEquals(1202, saved.get(0).getAsJsonObject().get("ITEM_ID").getAsInt());
        assertEquals(5f, saved.get(0).getAsJsonObject().get("RET_REJ_QTY").getAsFloat(), 1e-6);
        assertEquals(7f, saved.get(1).getAsJsonObject().get("RET_REJ_QTY").getAsFloat(), 1e-6);
    }

    /**
     * The return header with its first return type, supplier and address, then Next: the item list opens with the
     * add-item screen over it, listing the supplier's POs for that return type.
     */
    private static View addItemScreen(HomeActivity activity) throws InterruptedException {
        // The header is opened under the tag "Return".
        View header = MaterialScreens.open(activity, new ReturnFragment(), "Return").requireView();
        // Each header spinner holds three entries once loaded, and position 1 is then chosen in
        // each.
        ServerRule.waitFor(() -> count(header, R.id.return_type_spinner) == 3 && count(header, R.id.supplier_spinner) == 3
                && count(header, R.id.address_spinner) == 3);
        select(header, R.id.return_type_spinner, 1);
        select(header, R.id.supplier_spinner, 1);
        select(header, R.id.address_spinner, 1);
        click(header, R.id.next_screen);
        View add = activity.getSupportFragmentManager().findFragmentByTag("Add Item").requireView();
        // The add-item screen is ready once the PO spinner has its two entries.
        ServerRule.waitFor(() -> count(add, R.id.po_spinner) == 2);
        return add;
    }
}
