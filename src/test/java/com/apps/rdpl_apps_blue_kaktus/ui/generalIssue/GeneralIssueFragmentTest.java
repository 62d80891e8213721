/*
 * Runs the two-step general issue flow. The header screen takes the types, vendor, activity,
 * address, remarks and an e-way bill date. The items screen, found by the fragment tag "Products",
 * picks a job, one of its items and a store, adds a line and saves. Several spinners fill from the
 * server only after an earlier choice, so each choose follows a wait on that spinner's count.
 * After saving, the test checks the stored ids and codes, the stock balance left, and the PDF
 * written from the confirmation prompt.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue;

import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.choose;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.click;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.confirm;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.count;
import static com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** A stock item of a job is issued from its store to a vendor for repair; the issue note is saved and printed. */
@RunWith(RobolectricTestRunner.class)
public class GeneralIssueFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aStockItemIsIssuedToAVendorSavedAndPrinted() throws InterruptedException, IOException {
        HomeActivity activity = MaterialScreens.home(server);
        View header = MaterialScreens.open(activity, new GeneralIssueFragment(), "General Issue").requireView();
        // The activity and department spinners are not part of this wait because they fill only
        // after the general and trans types are chosen.
        ServerRule.waitFor(() -> count(header, R.id.generalTypeSpinner) == 4 && count(header, R.id.transTypeSpinner) == 3
                && count(header, R.id.itemTypeSpinner) == 3 && count(header, R.id.returnTypeSpinner) == 3
                && count(header, R.id.regBillAddressSpinner) == 3);
        choose(header, R.id.generalTypeSpinner, "General");
        choose(header, R.id.transTypeSpinner, "Vendor");
        // The activities of a general type, and the vendors of that trans type.
        ServerRule.waitFor(() -> count(header, R.id.activityTypeSpinner) == 2 && count(header, R.id.departmentSpinner) == 2);
        choose(header, R.id.activityTypeSpinner, "Repair");
        choose(header, R.id.departmentSpinner, "Sharma Engineering");
        choose(header, R.id.itemTypeSpinner, "Inventory Item");
        choose(header, R.id.returnTypeSpinner, "Returnable");
        choose(header, R.id.regBillAddressSpinner, "Main Works, Plot 12, Ludhiana");
        ((EditText) header.findViewById(R.id.remarksEditText)).setText("Bearing sent for repair");
        // The e-way bill was made two days ago: tapping its date opens a picker, and the date picked is shown.
        Calendar billDay = Calendar.getInstance();
        // Counting back from today keeps a past date valid on any run day.
        billDay.add(Calendar.DATE, -2);
        click(header, R.id.ewayBillDateEditText);
        // The message names the failure if tapping the field opens anything other than a
        // DatePickerDialog.
        assertTrue("no date picker", ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(billDay.get(Calendar.YEAR), billDay.get(Calendar.MONTH), billDay.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback write the field before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows the picked day formatted with the pattern dd-MMM-yyyy in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(billDay.getTime()),
                ((EditText) header.findViewById(R.id.ewayBillDateEditText)).getText().toString());
        click(header, R.id.nextScreen);

        // The items screen: a job, one of its stock items, the store it is kept in.
        View items = activity.getSupportFragmentManager().findFragmentByTag("Products").requireView();
        ServerRule.waitFor(() -> count(items, R.id.jobListSpinner) == 3);
        choose(items, R.id.jobListSpinner, "JOB/901");
        ServerRule.waitFor(() -> count(items, R.id.itemListSpinner) == 2);
        choose(items, R.id.itemListSpinner, "Bearing 6305");
        ServerRule.waitFor(() -> count(items, R.id.storeListSpinner) == 2);
        choose(items, R.id.storeListSpinner, "General Store");
        click(items, R.id.addItemButton);
        ServerRule.waitFor(() -> row(items, R.id.gi_items_rv, 0) != null);
        View line = row(items, R.id.gi_items_rv, 0);
        assertEquals("Bearing 6305", ((TextView) line.findViewById(R.id.item_name_text_view)).getText().toString());
        // The line shows 12.0 on hand. Issuing 4 leaves the 8 asserted below for item 1003 in
        // gi_stock.
        assertEquals("12.0", ((TextView) line.findViewById(R.id.balQtyTextView)).getText().toString());
        ((EditText) line.findViewById(R.id.issueQtyEditTextView)).setText("4");
        click(items, R.id.saveGIitems);
        confirm();

        List<JsonObject> issues = server.server.records.table("general_issues");
        ServerRule.waitFor(() -> issues.size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.Transno) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("GI/1", ((TextView) prompt.findViewById(R.id.Transno)).getText().toString());
        JsonObject saved = issues.get(0);
        // The header is stored as ids and codes, not the names chosen: General is type 1, Vendor
        // is VEND, Sharma Engineering is department 42, Repair is activity 51 and Returnable is
        // RET.
        assertEquals(1, saved.get("GENERAL_TYPE_ID").getAsInt());
        assertEquals("VEND", saved.get("TRANS_TYPE_CODE").getAsString());
        assertEquals(42, saved.get("PROCESSOR_DEPT_ID").getAsInt());
        assertEquals(51, saved.get("ACTIVITY_ID").getAsInt());
        assertEquals("RET", saved.get("RETURN_TYPE_CODE").getAsString());
        assertEquals("Bearing sent for repair", saved.get("REMARKS").getAsString());
        assertEquals(1, saved.getAsJsonArray("ITEMS").size());
        JsonObject item = saved.getAsJsonArray("ITEMS").get(0).getAsJsonObject();
        assertEquals(1003, item.get("ITEM_ID").getAsInt());
        assertEquals(3, item.get("STORE_ID").getAsInt());
        assertEquals(4f, item.get("ISSUE_QTY").getAsFloat(), 1e-6);
        assertEquals(8f, server.server.records.first("gi_stock", "ITEM_ID", "1003").get("BAL_QTY").getAsFloat(), 1e-6);

        // Print: the print service's stand-in renders the saved issue, the app writes it to Transaction.pdf.
        shadowOf(server.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage permissions are granted before Print is tapped. The file lies in the activity's
        // external files directory, and the wait for a non-zero length means bytes have been
        // written.
        File pdf = new File(activity.getExternalFilesDir(null), "Transaction.pdf");
        prompt.findViewById(R.id.Printpromt5).performClick();
        ServerRule.waitFor(() -> pdf.length() > 0);
        // PDFBox extracts the PDF's text, so the check matches label and value pairs; ISSUE_QTY
        // prints as 4.0, the 4 entered shown as a float.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(document);
            // The extracted text is the failure message, so a mismatch shows what was actually
            // printed.
            assertTrue(text, text.contains("General Issue GI/1") && text.contains("ITEM_NAME: Bearing 6305")
                    && text.contains("ISSUE_QTY: 4.0") && text.contains("REMARKS: Bearing sent for repair"));
        }
    }
}
