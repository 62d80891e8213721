package com.apps.rdpl_apps_blue_kaktus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Test helper: plays the camera a screen has started, then lets the crop activity the screen starts next run. */
public final class Camera {

    private Camera() {
    }

    /**
     * Writes a photo to the screen's own EXTRA_OUTPUT address and answers RESULT_OK; runs the crop the screen then
     * starts and hands its result back. Returns the crop's file.
     */
    public static File takePhoto(Activity screen, int width, int height) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent result = shadowOf(cropper).getResultIntent();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return new File(CropImage.getActivityResult(result).getUri().getPath());
    }
}
