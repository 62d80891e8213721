/*
 * Shows ImageDialogFragment over the home screen with upload enabled and lets Camera.takePhoto
 * deliver a 40 by 30 photo. It then waits until the fake server holds a style_images record and
 * the local photo file is gone. The stored record is checked against the dialog's id argument, the
 * client code and the file size. Order 703 must then point to the new file, while order 704 keeps
 * an empty image URL.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.Camera;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/**
 * With upload rights the order image opens the camera; the cropped photo is uploaded by UploadOrderImageWorker
 * and becomes the image of the orders of its product category. No camera runs here: the test writes
 * its photo to the address the screen gave the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDialogFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aCroppedCameraPhotoBecomesTheStyleImage() throws InterruptedException, IOException {
        HomeActivity activity = MaterialScreens.home(server);
        ImageDialogFragment dialog = new ImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("image", "");
        // The id 83 comes back as PROD_CAT_ID on the uploaded record.
        args.putString("id", "83");
        args.putBoolean("KEY_UPLOAD_ENABLE", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "Zoom Image");
        // Idling lets the dialog show before takePhoto delivers the picture.
        shadowOf(Looper.getMainLooper()).idle();
        File photo = Camera.takePhoto(activity, 40, 30);
        // The size is read now because the file is deleted after the upload, and File.length gives
        // 0 for a file that no longer exists.
        long size = photo.length();

        // The wait also covers the deletion, so the final assertFalse sees a settled state.
        ServerRule.waitFor(() -> !server.server.records.table("style_images").isEmpty() && !photo.exists());
        JsonObject image = server.server.records.table("style_images").get(0);
        assertEquals("83", image.get("PROD_CAT_ID").getAsString());
        assertEquals("test48", image.get("CLIENT_CODE").getAsString());
        // The uploaded size must equal the photo's size on disk before the upload.
        assertEquals(size, image.get("SIZE").getAsLong());
        // Order 703 points to a URL ending with the photo's file name, while order 704 keeps an
        // empty URL, so only matching orders get the new image.
        assertTrue(server.server.records.first("orders", "SO_DT_Id", "703").get("Order_Image_URL").getAsString().endsWith("/" + photo.getName()));
        assertEquals("", server.server.records.first("orders", "SO_DT_Id", "704").get("Order_Image_URL").getAsString());
        assertFalse(photo.exists());
    }
}
