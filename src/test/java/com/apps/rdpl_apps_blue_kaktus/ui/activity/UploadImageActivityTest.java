package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.service.UploadImageService;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J16: the files already uploaded for an activity, and the upload of a queued photo. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static Intent open(String type) {
        return new Intent().putExtra("id", "501").putExtra("type", type);
    }

    @Test
    public void uploadedFilesOfTheActivityAreShown() throws InterruptedException {
        server.loggedIn("1", "1", 1);
        UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, open("view_image")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_imageList);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fab_capture).getVisibility());
    }

    @Test
    public void aQueuedPhotoIsUploadedAndMarkedDone() throws InterruptedException, IOException {
        server.loggedIn("1", "1", 1);
        shadowOf(server.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // What the camera and crop steps leave (they need a camera): a photo in the files folder, queued in the DB.
        File photo = new File(server.app.getExternalFilesDir(null), "TNA_5011765950000000.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        BlueKaktusDB db = new BlueKaktusDB(server.app);
        db.insertTnaImageFileInfo("501", photo.getName(), false, "", "1").blockingGet();

        UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, open("image")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_imageList);
        assertEquals(1, list.getAdapter().getItemCount());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload_image));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("action_upload", service.getAction());
        Robolectric.buildIntentService(UploadImageService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject stored = server.server.records.first("tna_files", "TNA_FIELD_ID", "2");
        assertEquals("501", stored.get("TNA_ACTIVITY_ID").getAsString());
        assertEquals("1", stored.get("TNA_USER_ID").getAsString());
        assertEquals(2048, stored.get("SIZE").getAsInt());
        assertTrue(ShadowToast.showedToast(photo.getName() + " file uploaded successfully"));
        try (Cursor pending = db.getAllTnaActivityFile()) {
            assertEquals(0, pending.getCount());
        }
    }
}
