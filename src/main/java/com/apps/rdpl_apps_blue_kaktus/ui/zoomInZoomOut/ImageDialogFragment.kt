/*
 * Shows an image from the fragment arguments full screen and, when uploading is allowed, replaces
 * it with a new photo. The flow is startCamera, then onActivityResult with CAPTURE_IMAGE, then
 * cropImage, then onActivityResult with the crop request code, then uploadImage, which queues a
 * WorkManager upload and shows the cropped file locally. The camera output Uri is kept in the
 * saved state, so the capture can still be cropped if the fragment is recreated while the camera
 * app is open.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.UploadOrderImageWorker
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.apps.rdpl_apps_blue_kaktus.widget.TouchImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

class ImageDialogFragment : DialogFragment() {

    /**
     * This must differ from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE so that onActivityResult
     * can tell the two results apart.
     */
    private val CAPTURE_IMAGE = 1
    /**
     * This is set before the camera starts and read back when the capture returns. If it is null
     * at that point, the crop step is skipped.
     */
    private var captureImageUri: Uri? = null
    var prodCatId: String? = null
    private var FILES_PATH: String? = null
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives a frameless, translucent dialog so the image can fill the screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
        captureImageUri = savedInstanceState?.getParcelable("KEY_CAPTURE_IMAGE_URI")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_CAPTURE_IMAGE_URI", captureImageUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_photo_image, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        // The !! throws if the dialog was created without arguments, while "image" itself may be
        // null.
        val image = arguments!!.getString("image")
        prodCatId = arguments.getString("id")
        // A missing flag reads as false, which hides the upload button.
        val uploadEnabled = arguments.getBoolean("KEY_UPLOAD_ENABLE")

        if (uploadEnabled) {

            // When Utils.getMimeType returns null for the image string, the camera opens at once
            // instead of waiting for a tap.
            if (Utils.getMimeType(image) == null) {
                chooseUploadImage()
            }

            requireView().findViewById<ImageView>(R.id.ivUploadImage)
                .setOnClickListener {
                    chooseUploadImage()
                }

        } else {

            requireView().findViewById<ImageView>(R.id.ivUploadImage).visibility = View.GONE
        }

        loadImage(image)
        // Tapping the image closes the dialog.
        requireView().findViewById<TouchImageView>(R.id.iv_image).setOnClickListener {
            this.dismiss()
        }
    }

    private fun chooseUploadImage() {
        startCamera()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            val result = CropImage.getActivityResult(data)
            // A cancelled crop matches neither branch, so nothing happens and the old image stays.
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.getUri()
                uploadImage(resultUri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.getError()
                Toast.makeText(context, "Error $error", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == CAPTURE_IMAGE) {

            // A cancelled capture is ignored, and the crop screen only opens on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                captureImageUri?.let { cropImage(it) }
            }
        }
    }


    private fun cropImage(uri: Uri) {

        // The crop activity's result comes back to this fragment's onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        startActivityForResult(
            CropImage.activity(uri).getIntent(requireContext().applicationContext),
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
        )

    }

    private fun uploadImage(uri: Uri) {
        // Only the path part of the crop result Uri is passed on, so the worker receives a file
        // path rather than a Uri.
        val filePath = uri.path
        val workManager = WorkManager.getInstance()
        val clientCode = SharedPreference.getStringPreference(context, "client_code")
        val data = Data.Builder().putString("KEY_FILE_PATH", filePath)
            .putString("KEY_ID", prodCatId)
            .putString("KEY_CLIENT_CODE", clientCode)
            .build()
        val request1 = OneTimeWorkRequest.Builder(
            UploadOrderImageWorker::class.java
        )
            .setInputData(data)
            .build()
        // With APPEND under one unique name, each new upload is chained after any pending one, so
        // uploads run one after another in the order they were queued.
        workManager.enqueueUniqueWork(
            "ORDER_IMAGE_UPLOAD", ExistingWorkPolicy.APPEND,
            request1
        )
        // The local cropped file is shown straight away, without waiting for the upload to finish.
        loadImage(filePath)
    }


    private fun loadImage(url: String?) {
        val imageView = requireView().findViewById<TouchImageView>(R.id.iv_image) as ImageView

        // The !! throws if the fragment is detached. The placeholder shows while loading and when
        // the url is null.
        Glide.with(context!!)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.bk_final_logo)
            .into(imageView)
    }


    fun startCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // Create a file to save the image
            file =
                File(context!!.getExternalFilesDir(null).toString() + File.separator + System.currentTimeMillis() + ".jpg")
            // FileProvider throws IllegalArgumentException unless a provider with this authority
            // is declared and its paths cover the file.
            captureImageUri = FileProvider.getUriForFile(
                context!!,
                context!!.packageName + ".provider", file!!
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri)
            startActivityForResult(intent, CAPTURE_IMAGE)
        } catch (anfe: ActivityNotFoundException) {
            val toast = Toast
                .makeText(
                    context,
                    "Whoops - your device doesn't support capturing images!",
                    Toast.LENGTH_SHORT
                )
            toast.show()
        }
    }
}
