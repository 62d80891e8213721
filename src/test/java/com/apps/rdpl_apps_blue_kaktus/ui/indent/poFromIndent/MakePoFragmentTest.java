/*
 * Drives purchase-order creation from an indent on the stub server: the Indent card's list, the
 * first indent's generate-PO action, the prefilled item form and then the details screen. The
 * details() helper walks the same path for both tests and returns the details view. One test saves
 * the PO and checks both the confirmation dialog and the stored record. The other adds two other
 * charges through the charges dialog and reads the net figure back on the details screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.select;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.screen;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.tapCard;
import static com.apps.rdpl_apps_blue_kaktus.ui.PurchasingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail.POindentDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Records;

/** A material PO generated from an approved indent's open items, for the indent's supplier. */
@RunWith(RobolectricTestRunner.class)
public class MakePoFragmentTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own rule
     * object.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The PO details screen of indent 1's open items, as the first test reaches it. */
    private View details() throws InterruptedException {
        // The cast below relies on the list view's context being the HomeActivity that hosts it.
        View list = tapCard(server, "Indent");
        HomeActivity activity = (HomeActivity) list.getContext();
        // The indent list fills only after the server answers, so the tap waits until row 0 is
        // bound.
        ServerRule.waitFor(() -> row(list, R.id.rvIndentList, 0) != null);
        row(list, R.id.rvIndentList, 0).findViewById(R.id.po_generate).performClick();
        // Runs the fragment transaction posted by the click, so the form fragment exists before
        // screen() looks it up.
        shadowOf(Looper.getMainLooper()).idle();

        View form = screen(activity, MakePoFragment.class);
        // Row 1 shows at least two open items are bound, and the spinner counts show that both
        // option lists have loaded, before anything is read or chosen.
        ServerRule.waitFor(() -> row(form, R.id.recyclerView, 1) != null && count(form, R.id.currency_spinner) > 1
                && count(form, R.id.etspinner) > 1);
        // The first row names the item and its balance quantity, and the supplier spinner starts
        // on the indent's supplier.
        assertEquals("Cotton Yarn 30s", text(row(form, R.id.recyclerView, 0), R.id.supplier_text));
        assertEquals("500.00", text(row(form, R.id.recyclerView, 0), R.id.bal_qty_text_view));
        assertEquals("Sharma Yarns", ((Spinner) form.findViewById(R.id.etspinner)).getSelectedItem().toString());
        // A currency has to be chosen before Next; position 1 is picked.
        select(form, R.id.currency_spinner, 1);
        click(form, R.id.next_screen);
        return screen(activity, POindentDetailFragment.class);
    }

    @Test
    public void aPoIsGeneratedFromTheIndentsOpenItems() throws InterruptedException {
        // The details screen already holds the two items, so saving needs no further input.
        View details = details();
        HomeActivity activity = (HomeActivity) details.getContext();
        click(details, R.id.save_transaction);
        // The number prompt is up only once the latest dialog carries the Transno view, so a
        // progress dialog shown earlier does not end the wait.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("PO/4", text(prompt.getWindow().getDecorView(), R.id.Transno));
        assertEquals("106600.00", text(prompt.getWindow().getDecorView(), R.id.po_amount_text_view));
        // The stored PO is found by the number shown, and it carries the indent's supplier, the
        // indent id and both open items.
        JsonObject po = server.server.records.first("pos", "PO_ID", "4");
        assertEquals("21", Records.text(po, "VENDOR_ID"));
        assertEquals("1", Records.text(po, "INDENT_ID"));
        assertEquals(2, po.getAsJsonArray("ITEM_LIST").size());
    }

    @Test
    public void eachOtherChargeAddedStaysInTheList() throws InterruptedException {
        View details = details();
        click(details, R.id.add_other);
        View charges = ((HomeActivity) details.getContext()).getSupportFragmentManager()
                .findFragmentByTag("Add Other Charges").requireView();
        // Both spinners must hold three entries, which shows their option lists have loaded,
        // before a charge can be picked.
        ServerRule.waitFor(() -> count(charges, R.id.charge_type_spinner) == 3 && count(charges, R.id.operation_spinner) == 3);
        // The first charge uses type 1 with an amount of 1500 and operation 1; the second uses
        // type 2 with a 2 percent figure and operation 2.
        addCharge(charges, 1, R.id.amount_edit_text, "1500", 1);
        addCharge(charges, 2, R.id.percentage_edit_text, "2", 2);
        assertEquals("Freight", text(row(charges, R.id.other_charges_rv, 0), R.id.textView74));
        // The amount is shown as a float string, 1500.0, not in the two-decimal money format.
        assertEquals("1500.0", text(row(charges, R.id.other_charges_rv, 0), R.id.textView83));
        assertEquals("Discount", text(row(charges, R.id.other_charges_rv, 1), R.id.textView74));
        assertEquals("Sub", text(row(charges, R.id.other_charges_rv, 1), R.id.textView79));
        // Back on the details, the discount (2% of the 106600.00 net, 2132) is taken off the freight.
        click(charges, R.id.cancel_dialog);
        // The label reads the rupee sign, two spaces, the signed amount and a trailing space: 1500
        // − 2132 = −632.00.
        assertEquals("\u20b9  -632.00 ", text(details, R.id.other_charges_amount));
    }

    /**
     * The field id chooses between amount and percentage entry. Type, figure and operation are set
     * in that order before Add is tapped.
     */
    private static void addCharge(View charges, int type, int field, String figure, int operation) {
        select(charges, R.id.charge_type_spinner, type);
        EditText input = charges.findViewById(field);
        input.requestFocus();
        input.setText(figure);
        select(charges, R.id.operation_spinner, operation);
        click(charges, R.id.add_charge_button);
    }
}
