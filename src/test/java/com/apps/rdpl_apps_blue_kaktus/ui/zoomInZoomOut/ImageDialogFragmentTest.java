package com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.apps.rdpl_apps_blue_kaktus.ServerRule;
import com.apps.rdpl_apps_blue_kaktus.ui.MaterialScreens;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

/**
 * J20: with upload rights the order image opens the camera; the cropped photo is uploaded by UploadOrderImageWorker
 * and becomes the image of the orders of its product category. No camera runs here: the test writes its photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDialogFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aCroppedCameraPhotoBecomesTheStyleImage() throws InterruptedException, IOException {
        HomeActivity activity = MaterialScreens.home(server);
        WorkManager.initialize(activity, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        ImageDialogFragment dialog = new ImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("image", "");
        args.putString("id", "83");
        args.putBoolean("KEY_UPLOAD_ENABLE", true);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "Zoom Image");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

        File photo = new File(activity.getExternalFilesDir(null), "style83.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                CropImage.activity(Uri.fromFile(photo)).getIntent(activity)).setup().get();
        Intent cropped = shadowOf(crop).getResultIntent();
        dialog.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, shadowOf(crop).getResultCode(), cropped);

        ServerRule.waitFor(() -> !server.server.records.table("style_images").isEmpty() && !photo.exists());
        JsonObject image = server.server.records.table("style_images").get(0);
        assertEquals("83", image.get("PROD_CAT_ID").getAsString());
        assertEquals("test48", image.get("CLIENT_CODE").getAsString());
        assertTrue(server.server.records.first("orders", "SO_DT_Id", "703").get("Order_Image_URL").getAsString().endsWith("/style83.jpg"));
        assertEquals("", server.server.records.first("orders", "SO_DT_Id", "704").get("Order_Image_URL").getAsString());
        assertFalse(photo.exists());
    }
}
