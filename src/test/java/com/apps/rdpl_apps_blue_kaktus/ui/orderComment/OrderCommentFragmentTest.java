/*
 * Tests the comment thread of order line "703". open sets up the fragment with that id and waits
 * until both the two stored comments and the user list for the recipients dialog are loaded;
 * sendTo ticks one user in the latest dialog and presses OK. One test sends a text comment to a
 * chosen user. Another sends one to no one and checks that its empty label survives a later
 * redraw. The last two attach a photo from Camera.takePhoto and a document returned as a
 * FileProvider content URI. Each test checks what the stub server stores in order_comments and,
 * for attachments, uploaded_files.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderComment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.Camera;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The thread of an order line; a text comment, a camera photo and a picked document sent to a chosen user. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private OrderCommentFragment open(HomeActivity activity) throws InterruptedException {
        // The user name is stored before the fragment opens, alongside the "id" argument "703"
        // that selects the thread.
        SharedPreference.setStringPreference(activity, "user_name", "Asha Rao");
        OrderCommentFragment fragment = new OrderCommentFragment();
        Bundle args = new Bundle();
        args.putString("id", "703");
        fragment.setArguments(args);
        MaterialScreens.open(activity, fragment, "Order Comments");
        // the recipients dialog lists the users loaded by then
        ServerRule.waitFor(() -> comments(fragment) == 2 && !fragment.getUserList$rdpl_apps_blue_kaktus().isEmpty());
        return fragment;
    }

    /**
     * Counts the thread's rows from the rvComment adapter; the polled conditions use this count to
     * detect a new comment.
     */
    private static int comments(OrderCommentFragment fragment) {
        return ((RecyclerView) fragment.requireView().findViewById(R.id.rvComment)).getAdapter().getItemCount();
    }

    /**
     * Reads the tvUsername text of the given row, found by MaterialScreens.row.
     */
    private static String label(OrderCommentFragment fragment, int row) {
        return ((TextView) MaterialScreens.row(fragment.requireView(), R.id.rvComment, row).findViewById(R.id.tvUsername)).getText().toString();
    }

    /** Ticks the recipient at row i of the dialog on top and presses OK. */
    private static void sendTo(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.rvUsers);
        // The dialog list is measured at 1000 wide and at most 1000 high, then laid out so that
        // its holders exist. findViewHolderForAdapterPosition returns null for a position that is
        // not laid out, and the next line would then throw.
        users.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1000, 1000);
        // Index 1 gives "Kiran Das" and index 0 gives "Ravi Kumar", as the stored recipient lists
        // asserted in these tests show.
        users.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chkUser).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // Idling runs the work posted by OK before the caller starts polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTextCommentGoesToTheChosenUserAndJoinsTheThread() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        OrderCommentFragment fragment = open(activity);
        // Row 0 holds the newest comment; after sending, the new text must appear there.
        View newest = MaterialScreens.row(fragment.requireView(), R.id.rvComment, 0);
        assertEquals("Stone wash, as approved", ((TextView) newest.findViewById(R.id.tvComment)).getText().toString());

        ((EditText) fragment.requireView().findViewById(R.id.etComment)).setText("Shipment moved to Friday");
        MaterialScreens.click(fragment.requireView(), R.id.ivSend);
        // The comment is sent only after a recipient is chosen in the dialog that the send button
        // opens.
        sendTo(1);
        ServerRule.waitFor(() -> comments(fragment) == 3);

        // The new record is expected as COMMENT_ID "3", after the thread's two stored comments.
        JsonObject stored = server.server.records.first("order_comments", "COMMENT_ID", "3");
        assertEquals("Shipment moved to Friday", stored.get("COMMENT").getAsString());
        assertEquals("703", stored.get("SO_DT_ID").getAsString());
        assertEquals("1", stored.get("SENDER_ID").getAsString());
        // The recipient list stores the chosen user's full name, not the short "kiran" shown in
        // the existing label.
        assertEquals("Kiran Das", stored.getAsJsonArray("COMMENTS_RECIPIENT_LIST").get(0).getAsString());
        newest = MaterialScreens.row(fragment.requireView(), R.id.rvComment, 0);
        assertEquals("Shipment moved to Friday", ((TextView) newest.findViewById(R.id.tvComment)).getText().toString());
    }

    @Test
    public void aCommentSentToNoOneKeepsAnEmptyLabelWhenTheThreadIsRedrawn() throws InterruptedException {
        HomeActivity activity = MaterialScreens.home(server);
        OrderCommentFragment fragment = open(activity);
        // Before sending, row 0 reads "To : kiran" and row 1 reads "Kiran Das".
        assertEquals("To : kiran", label(fragment, 0));
        assertEquals("Kiran Das", label(fragment, 1));

        // OK pressed with no recipient ticked, then a comment to Kiran redraws the thread.
        ((EditText) fragment.requireView().findViewById(R.id.etComment)).setText("Noted");
        MaterialScreens.click(fragment.requireView(), R.id.ivSend);
        // OK is pressed with no user ticked, so sendTo is not used and the comment goes out with
        // no recipient.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ServerRule.waitFor(() -> comments(fragment) == 3);
        // The new comment now occupies row 0 with an empty label.
        assertEquals("", label(fragment, 0));
        ((EditText) fragment.requireView().findViewById(R.id.etComment)).setText("Shipment moved to Friday");
        MaterialScreens.click(fragment.requireView(), R.id.ivSend);
        sendTo(1);
        ServerRule.waitFor(() -> comments(fragment) == 4);

        // Each send shifts the rows by one. After "Noted", row 2 holds "To : kiran" and row 3
        // holds "Kiran Das"; after the second send, "Noted" is at row 1 and must still show an
        // empty label after the redraw.
        View noted = MaterialScreens.row(fragment.requireView(), R.id.rvComment, 1);
        assertEquals("Noted", ((TextView) noted.findViewById(R.id.tvComment)).getText().toString());
        assertEquals("", label(fragment, 1));
        assertEquals("Kiran Das", label(fragment, 3));
    }

    @Test
    public void aCameraPhotoIsUploadedAndTheCommentCarriesItsUrl() throws InterruptedException, IOException {
        HomeActivity activity = MaterialScreens.home(server);
        // Storage and camera permissions are granted on the application shadow before the screen
        // opens, so the attachment flow finds them already granted.
        shadowOf(server.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        OrderCommentFragment fragment = open(activity);

        ((EditText) fragment.requireView().findViewById(R.id.etComment)).setText("Wash spec attached");
        MaterialScreens.click(fragment.requireView(), R.id.ivAttachment);
        MaterialScreens.click(fragment.requireView(), R.id.ivCameraAttachment);
        // The returned file is later compared with the upload record's name and size.
        File photo = Camera.takePhoto(activity, 40, 30);
        // Recipient 0 is "Ravi Kumar", as the assertion on the recipient list confirms.
        sendTo(0);
        // The comment record is polled for because the upload happens before the comment is
        // stored.
        ServerRule.waitFor(() -> server.server.records.first("order_comments", "COMMENT_ID", "3") != null);

        List<JsonObject> files = server.server.records.table("uploaded_files");
        // Exactly one upload must exist, so the photo was not sent twice.
        assertEquals(1, files.size());
        // The upload's PO_ID field holds the order line id "703".
        assertEquals("703", files.get(0).get("PO_ID").getAsString());
        assertEquals(photo.getName(), files.get(0).get("FILE_NAME").getAsString());
        assertEquals(photo.length(), files.get(0).get("SIZE").getAsLong());
        JsonObject stored = server.server.records.first("order_comments", "COMMENT_ID", "3");
        // A photo comment is typed "I"; the document test below expects "F".
        assertEquals("I", stored.get("COMMENTS_TYPE").getAsString());
        // The comment's FILE_URL must equal the URL stored with the upload, which links the two
        // records.
        assertEquals(files.get(0).get("FILE_URL").getAsString(), stored.get("FILE_URL").getAsString());
        assertEquals("Ravi Kumar", stored.getAsJsonArray("COMMENTS_RECIPIENT_LIST").get(0).getAsString());
        assertEquals(3, comments(fragment));
    }

    @Test
    public void aPickedDocumentComingBackAsAContentUriIsUploaded() throws InterruptedException, IOException {
        HomeActivity activity = MaterialScreens.home(server);
        // The write permission granted in the photo test is not granted here.
        shadowOf(server.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        OrderCommentFragment fragment = open(activity);
        File picked = new File(activity.getExternalFilesDir(null), "wash-spec.txt");
        Files.write(picked.toPath(), "stone wash".getBytes(StandardCharsets.UTF_8));
        // getUriForFile turns the file into a content URI under the authority packageName +
        // ".provider". It throws IllegalArgumentException if the file's location is not configured
        // for that provider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", picked);

        ((EditText) fragment.requireView().findViewById(R.id.etComment)).setText("Wash spec attached");
        MaterialScreens.click(fragment.requireView(), R.id.ivAttachment);
        MaterialScreens.click(fragment.requireView(), R.id.ivDocumentAttachment);
        // The chooser started for a result is taken from the activity shadow and answered with
        // RESULT_OK and the content URI, the way a document picker would return it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling delivers the result to the fragment before a recipient is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        sendTo(0);
        ServerRule.waitFor(() -> server.server.records.first("order_comments", "COMMENT_ID", "3") != null);

        List<JsonObject> files = server.server.records.table("uploaded_files");
        // The upload keeps the file's own name, even though only a content URI was handed back.
        assertEquals("wash-spec.txt", files.get(0).get("FILE_NAME").getAsString());
        // SIZE must be 10, the UTF-8 byte count of "stone wash" (5 + 1 + 4).
        assertEquals(10, files.get(0).get("SIZE").getAsLong());
        assertEquals("F", server.server.records.first("order_comments", "COMMENT_ID", "3").get("COMMENTS_TYPE").getAsString());
    }
}
