/*
 * Uploads every image recorded in the local TNA file table to the server, one blocking request per
 * row, on the IntentService worker thread. onHandleIntent keeps the optional ResultReceiver from
 * the intent and uploadAllImages walks the database cursor. uploadImage skips rows whose file is
 * absent from the app's external files directory, and uploadFile posts a multipart form. The
 * shared result field carries each file's outcome to the receiver, followed by a final code 1 once
 * the cursor is exhausted.
 */
package com.apps.rdpl_apps_blue_kaktus.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.network.api.CustomMultipartBody;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImageService extends IntentService {
    public final String TAG = getClass().getSimpleName();
    private BlueKaktusDB databaseHelper;
    /**
     * Outcome code sent to the receiver: -1 for a successful upload, 0 for a failure,
     * Constants.RQUEST_ENETITY_TOO_LARGE when the server's message says so, and 1 for the end of
     * the batch.
     */
    private int result;
    private ResultReceiver resultReceiver;
    public UploadImageService() {
        super("UploadingDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultReceiver = intent.getParcelableExtra("receiver");
        uploadAllImages();
    }

    void uploadAllImages(){
        // Kept in a field because uploadFile uses it to mark rows after a successful upload.
        databaseHelper  = new BlueKaktusDB(getApplicationContext());
        Cursor tnaActivityFileList = databaseHelper.getAllTnaActivityFile();
        if (tnaActivityFileList != null) {
            while (tnaActivityFileList.moveToNext()){
                uploadImage(tnaActivityFileList.getString(tnaActivityFileList.getColumnIndex("tnaActivityId")),
                        tnaActivityFileList.getString(tnaActivityFileList.getColumnIndex("imageName")));
            }
            tnaActivityFileList.close();

            // Sent after the loop, so the receiver sees one message per attempted upload and then
            // this one; it is not sent when the cursor is null.
            if (resultReceiver != null) {
                result = 1;
                Bundle bundleData = new Bundle();
                bundleData.putString("file", "No file");
                resultReceiver.send(result, bundleData);
            }
        }
        databaseHelper.close();
    }

    void uploadImage(String tnaActivityId, String fileName) {
        // Files are looked up by name in the app-specific external files directory; a missing file
        // is skipped without notifying the receiver.
        File myFile = new File(getApplication().getExternalFilesDir(null).toString()+ File.separator.toString() + fileName);
        if (myFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(myFile);
                byte[] bytes = new byte[(int) myFile.length()];
                int bytesRead;
                try {
                    bytesRead = fis.read(bytes);
                } finally {
                    fis.close();
                }
                Log.e(TAG, bytesRead + "");
                uploadFile(myFile, fileName, tnaActivityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadFile(File file, String fileName, String tnaActivityId){
        String userId = SharedPreference.getStringPreference(this,"user_id");
        String clientCode = SharedPreference.getStringPreference(this,"setting_client_code");
        String URL = Utils.getUrl(this,"UploadFiles");
        try {
            CustomMultipartBody requestBody = new CustomMultipartBody.Builder()
                    .setType(CustomMultipartBody.FORM)
                    .addFormDataPart("file_data", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .addFormDataPart("file_name", fileName)
                    .addFormDataPart("tna_activity_id",tnaActivityId)
                    .addFormDataPart("user_id",userId)
                    .addFormDataPart("client_code",clientCode)
                    .build();
            Request request = new Request.Builder().url(URL).post(requestBody).build();
            Response response = ServiceGenerator.getInstance().okHttpClient.newCall(request).execute();
            // The body is closed at once because only the status and message are used.
            if (response.body() != null) {
                response.body().close();
            }
            if (response.isSuccessful()) {
                // Only a successful response marks the row through updateSampleTNAFileStatus.
                databaseHelper.updateSampleTNAFileStatus(tnaActivityId);
                result = -1;
            }
            else
            {
                if (!TextUtils.isEmpty(response.message()))
                {
                    // Example: a failed reply whose message reads Request Entity Too Large, in any
                    // case, gets the dedicated code; any other message, or an empty one, gets 0.
                    if (response.message().equalsIgnoreCase("Request Entity Too Large"))
                    {
                        result = Constants.RQUEST_ENETITY_TOO_LARGE;
                    }
                    else
                    {
                        result = 0;
                    }
                }
                else
                {
                    result = 0;
                }

            }
            return;
        }
        catch (Exception e){
            e.printStackTrace();
            result = 0;
        }
        finally {
            // The finally block runs on both the return path and the exception path, so the
            // receiver gets one message per attempted upload, tagged with the file name.
            if (resultReceiver != null) {
                Bundle bundleData = new Bundle();
                bundleData.putString("file", fileName);
                resultReceiver.send(result, bundleData);
            }
        }
        // Only reached when the upload failed with an exception
        databaseHelper.close();
    }
}
