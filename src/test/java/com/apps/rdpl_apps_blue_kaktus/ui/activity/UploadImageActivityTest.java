/*
 * Exercises UploadImageActivity in the two modes chosen by the "type" extra. "view_image" lists
 * the files the server already holds for activity 501, and "image" lets the user add photos. The
 * second test takes a photo through the Camera test helper and finds it in the local BlueKaktusDB
 * queue. It edits the photo, sends it with UploadImageService, and checks the stub server's stored
 * row, the toast and the emptied local queue. A new viewer then has to show both files.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.service.UploadImageService;
import com.apps.rdpl_apps_blue_kaktus.ui.Camera;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The files already uploaded for an activity, and a camera photo queued, uploaded and then viewed. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Both modes read activity id 501 from the "id" extra; only "type" differs between them.
     */
    private static Intent open(String type) {
        return new Intent().putExtra("id", "501").putExtra("type", type);
    }

    @Test
    public void uploadedFilesOfTheActivityAreShown() throws InterruptedException {
        server.loggedIn("1", "1", 1);
        UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, open("view_image")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_imageList);
        // The wait needs one row and also a loaded drawable, because the image is fetched after
        // the row is bound.
        ServerRule.waitFor(() -> {
            View row = list.getAdapter().getItemCount() == 1 ? MaterialScreens.row(list.getRootView(), R.id.rv_imageList, 0) : null;
            return row != null && ((ImageView) row.findViewById(R.id.iv_image)).getDrawable() != null;
        });
        // In view mode the capture button is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fab_capture).getVisibility());
    }

    @Test
    public void aCameraPhotoIsQueuedUploadedAndShownInTheViewer() throws InterruptedException, IOException {
        server.loggedIn("1", "1", 1);
        // Camera and storage permissions are granted before the activity is built, because the
        // capture and save steps below need them.
        shadowOf(server.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, open("image")).setup().get();
        // Nothing queued yet: the camera or gallery choice opens at once.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Camera test helper delivers the photo; the list then waits for its single queued
        // row.
        Camera.takePhoto(activity, 40, 30);
        RecyclerView list = activity.findViewById(R.id.rv_imageList);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        BlueKaktusDB db = new BlueKaktusDB(server.app);
        // The queued file's path is read from the local database for activity 501 and user 1. It
        // is kept to compare its size with what the server stores.
        File photo = new File(db.getAllTnaActivityFile("501", "1").get(0).getTnaImageName());
        assertTrue(photo.getName().startsWith("TNA_501"));
        // Drawn on again after a clear, the edited photo can be saved.
        MaterialScreens.row(list.getRootView(), R.id.rv_imageList, 0).findViewById(R.id.iv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.clear).performClick();
        ((LinearLayout) edit.findViewById(R.id.linearLayout)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A single touch after a clear is enough to enable the save button, which shows that the
        // drawing view took the stroke.
        assertTrue(edit.findViewById(R.id.getsign).isEnabled());
        edit.dismiss();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload_image));
        // The menu action does not upload by itself: it starts UploadImageService with
        // "action_upload". Robolectric only records started services, so the test builds and runs
        // the service by hand.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("action_upload", service.getAction());
        Robolectric.buildIntentService(UploadImageService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        // The new stub record is looked up by TNA_FIELD_ID 2; the viewer below expects two rows in
        // all.
        JsonObject stored = server.server.records.first("tna_files", "TNA_FIELD_ID", "2");
        assertEquals("501", stored.get("TNA_ACTIVITY_ID").getAsString());
        assertEquals("1", stored.get("TNA_USER_ID").getAsString());
        assertEquals(photo.length(), stored.get("SIZE").getAsLong());
        assertTrue(ShadowToast.showedToast(photo.getName() + " file uploaded successfully"));
        // The upload empties the local queue; try-with-resources closes the cursor.
        try (Cursor pending = db.getAllTnaActivityFile()) {
            assertEquals(0, pending.getCount());
        }

        // The viewer loads the uploaded photo from the address the server gave it.
        UploadImageActivity viewer = Robolectric.buildActivity(UploadImageActivity.class, open("view_image")).setup().get();
        RecyclerView uploaded = viewer.findViewById(R.id.rv_imageList);
        // Row 1 is the uploaded photo, and the wait ends only when its drawable has been loaded.
        ServerRule.waitFor(() -> {
            View row = uploaded.getAdapter().getItemCount() == 2 ? MaterialScreens.row(uploaded.getRootView(), R.id.rv_imageList, 1) : null;
            return row != null && ((ImageView) row.findViewById(R.id.iv_image)).getDrawable() != null;
        });
    }
}
