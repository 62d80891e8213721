/*
 * Uploads one order image as a WorkManager job. The id in the input data is also the notification
 * id, so the progress notification shown at the start is cancelled by the same number. The image
 * is compressed, then posted as a multipart form with a blocking OkHttp call. The original file is
 * deleted only after a successful response, so a retried run can read it again.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.network.api.CustomMultipartBody
import com.apps.rdpl_apps_blue_kaktus.utilities.notification.NotificationsUtil
import id.zelory.compressor.Compressor
import java.io.File
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

class UploadOrderImageWorker(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        const val KEY_FILE_PATH = "KEY_FILE_PATH"
        const val KEY_ID = "KEY_ID"
        const val KEY_CLIENT_CODE = "KEY_CLIENT_CODE"
    }

    override fun doWork(): Result {
        try {

            val file = File(inputData.getString(KEY_FILE_PATH))
            val id = inputData.getString(KEY_ID)
            val clientCode = inputData.getString(KEY_CLIENT_CODE)

            // id!! and toInt throw when the id is missing or not numeric, and the catch below
            // turns that into a retry.
            NotificationsUtil.showProgressNotification(id!!.toInt(), "Uploading order images", context)

            val compressedFile = Compressor(context).compressToFile(file)


            // make part
            val requestBody = CustomMultipartBody.Builder()
                .setType(CustomMultipartBody.FORM)
                .addFormDataPart("file_data", file.name, RequestBody.create(MediaType.parse("image/*"), compressedFile))
                .addFormDataPart("PROD_CAT_ID", id)
                .addFormDataPart("CLIENT_CODE", clientCode)
                .build()

            // make request
            val request =
                Request.Builder().url(ServiceGenerator.getInstance().serverUrl + "UploadStyleImage")
                    .post(requestBody).build()


            val response = ServiceGenerator.getInstance().okHttpClient.newCall(request).execute()
            // Closing the body releases the connection, and isSuccessful below still reads the
            // status code.
            response.body()?.close()

            NotificationManagerCompat.from(context).cancel(id.toInt())
            // File equality compares paths, so the compressed copy is removed only when it is a
            // different file from the original.
            if (compressedFile != file) compressedFile.delete()

            return if(response.isSuccessful) {
                file.delete()
                Result.success()
            } else {
                // A non-2xx response keeps the original file and asks WorkManager to run the job
                // again.
                Result.retry()
            }

        } catch(e: Exception) {
            // The id is parsed null-safely here because the failure may have come from that parse.
            // Every exception ends in a retry.
            inputData.getString(KEY_ID)?.toIntOrNull()?.let { NotificationManagerCompat.from(context).cancel(it) }
            return Result.retry()
        }

    }
}
