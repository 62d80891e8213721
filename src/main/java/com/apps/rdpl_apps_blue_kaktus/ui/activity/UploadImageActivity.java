/*
 * Lets the user attach images to one activity record, list them, and send them for upload. The
 * camera or a gallery pick puts an image into the activity's files folder, and the cropper then
 * edits it. The cropped result is checked against a server-supplied size limit and re-saved as a
 * JPEG. The file name is stored in the local database, and the list reloads from it. In view mode
 * the list comes from the server instead, and the upload menu hands the stored files to a
 * background service that reports back through a result receiver.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.data.model.ImageDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ImageModel;
import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.network.DisposableManager;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.apps.rdpl_apps_blue_kaktus.service.UploadImageService;
import com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail.UploadImageListAdapter;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.PathUtil;
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a file pick from a camera capture; crop
     * results use the cropper's own code.
     */
    private static final int FILE_SELECT_CODE = 0;
    private static final int CAPTURE_IMAGE = 1;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Holds only the database insert subscriptions from saveImage, which onStop clears; the
     * network calls go to DisposableManager instead.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Context context;
    /**
     * Prefix for new image files, not a folder: the id and a timestamp are appended directly, e.g.
     * id "42" and time 1000 give "<external files>/TNA_421000.jpg".
     */
    private String FILES_PATH;
    private String tnaActivityId;
    private BlueKaktusDB databaseHelper;
    private String filePathTNA;
    private String userId;
    private String keyType;

    private Toolbar toolbar;
    private RecyclerView rvImageList;
    private FloatingActionButton fabBrowseFile, fabCaptureImage;
    /**
     * Target file on disk; both the camera output and the gallery copy end up here, and its name
     * is what saveImage records.
     */
    private File file;
    private Uri captureImageUri;
    private String settingClientCode;
    /**
     * Maximum image size in megabytes. It stays 2 unless the size request returns a parsable
     * value.
     */
    private Float imageSize = 2f;


    private ArrayList<ImageDetailsModel> imageModelArrayList = new ArrayList<>();
    private UploadImageListAdapter uploadImageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        if (savedInstanceState != null) {
            // The camera or cropper can cause this activity to be recreated, so the pending target
            // file and URI are restored; otherwise the later results would have nowhere to write.
            captureImageUri = savedInstanceState.getParcelable("KEY_CAPTURE_IMAGE_URI");
            file = (File) savedInstanceState.getSerializable("KEY_FILE");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_CAPTURE_IMAGE_URI", captureImageUri);
        outState.putSerializable("KEY_FILE", file);
    }

    @Override
    void getIds() {
        toolbar = findViewById(R.id.toolbar);
        rvImageList = findViewById(R.id.rv_imageList);
        fabBrowseFile = findViewById(R.id.fab_browse_file);
        fabCaptureImage = findViewById(R.id.fab_capture);
    }

    @Override
    void initialization() {
        context = this;
        databaseHelper = new BlueKaktusDB(context);
        // User id and client code read here are sent with every database and server request below,
        // so they must be loaded before those calls.
        userId = SharedPreference.getStringPreference(context, "user_id");
        settingClientCode = SharedPreference.getStringPreference(context, "setting_client_code");
        filePathTNA = context.getExternalFilesDir(null) + File.separator;

        // Fires asynchronously; until it returns, size checks use the default limit of 2 MB.
        callApiGetImageUploadMaxSize();

        // Installs a VM policy built with no detections, which replaces whatever VM policy was set
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setToolbar();
        getDataFromBundle();
    }

    /**
     * Sets up the list from the launching intent; "image" mode loads local records, while
     * "view_image" hides both add buttons and loads from the server. It also runs again after each
     * save, which rebuilds the adapter and reloads the database rows.
     */
    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tnaActivityId = bundle.getString("id");
            // FILES_PATH depends on the id, so this must run before startCamera or a gallery
            // result builds a file name.
            FILES_PATH = filePathTNA + "TNA_" + tnaActivityId;
            keyType = bundle.getString("type");

            setAdapter();

            if (keyType.equalsIgnoreCase("image")) {

                if (checkForPermission()) {
                    // Only the base folder is created; new files sit directly in it, with
                    // "TNA_<id>" as part of their names.
                    Utils.createFolder(filePathTNA);
                    getDataFromDb();
                    // With no stored images the camera/gallery choice opens at once; otherwise the
                    // reloaded list is shown.
                    if (imageModelArrayList.size() <= 0)
                        openImageUploadDialog();
                    else notifyAdapter();
                }
            } else if (keyType.equalsIgnoreCase("view_image")) {
                fabBrowseFile.setVisibility(View.GONE);
                fabCaptureImage.setVisibility(View.GONE);

                setTitle(getString(R.string.view_uploaded_files));
                callApiGetImages();
            }
        }
    }

    private void getDataFromDb() {
        // Clears and refills the same list instance because the adapter keeps a reference to it;
        // replacing the list would leave the adapter showing stale data.
        imageModelArrayList.clear();
        imageModelArrayList.addAll(databaseHelper.getAllTnaActivityFile(tnaActivityId, userId));
    }

    private void callApiGetImageUploadMaxSize() {

        DisposableManager.add(ServiceGenerator.getInstance().services.getImageSize(settingClientCode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribeWith(new DisposableSingleObserver<ArrayList<ImageModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ImageModel> imageModels) {
                        handleResults(imageModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }
                }));
    }

    private void handleError(Throwable e) {
        runOnUiThread(() -> Utils.showError(context, e.getMessage()));
    }

    /**
     * Only the first returned entry is used. If the list is empty or its value fails to parse, the
     * previous limit is kept and the exception is only logged.
     */
    private void handleResults(ArrayList<ImageModel> imageModels) {
        try {
            if (imageModels.size() > 0) {
                imageSize = Float.parseFloat(imageModels.get(0).getImageSize());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    void handleListener() {
        fabCaptureImage.setOnClickListener(this);
        fabBrowseFile.setOnClickListener(this);
    }

    private void saveImage() {
        // Inserts a record with the file name and a false flag. Once the insert succeeds, the main
        // thread rebuilds and refreshes the list from the database.
        compositeDisposable.add(databaseHelper.insertTnaImageFileInfo(tnaActivityId, file.getName(), false, "", userId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(aBoolean -> {
                    getDataFromBundle();
                    notifyAdapter();
                }).subscribe());
    }

    private void notifyAdapter() {
        if (uploadImageListAdapter != null)
            uploadImageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The chooser opens only when every requested permission was granted. A denial is not
        // requested again from here.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
        }
        if (allGranted)
            openImageUploadDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == fabCaptureImage.getId()) {
            startCamera();
        } else if (v.getId() == fabBrowseFile.getId()) {
            showFileChooser();
        }
    }


    /**
     * Returns true only when all three permissions are already held. At the first missing one it
     * requests the whole set and returns false, and the chooser then opens from
     * onRequestPermissionsResult if everything is granted.
     */
    public boolean checkForPermission() {
        boolean granted = false;

        String[] permissionRequired = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        for (String permission : permissionRequired) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionRequired, Constants.REQUEST_PERMISSION_EXTERNAL_STORAGE_RESULT);
                granted = false;
                break;
            } else {
                granted = true;
            }
        }

        return granted;
    }

    void startCamera() {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The millisecond timestamp keeps each capture's name distinct, and the file is
            // created by the camera app writing to the URI below.
            file = new File(FILES_PATH + System.currentTimeMillis() + ".jpg");
            // The camera app cannot write to a raw file path, so a FileProvider content URI with
            // the "<package>.provider" authority is handed to it instead.
            captureImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
            startActivityForResult(intent, CAPTURE_IMAGE);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openImageUploadDialog() {
        DialogUtils.showCustomAlertDialog(context, getString(R.string.choose_fom_below_option_msg), getString(R.string.camera), getString(R.string.gallery),
                this::startCamera, this::showFileChooser);
    }

    private void callApiGetImages() {
        DisposableManager.add(ServiceGenerator.getInstance().services.getUploadedFiles(userId, tnaActivityId, settingClientCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ImageModel>() {
                    @Override
                    public void onSuccess(ImageModel imageModel) {
                        handleUploadedFileResults(imageModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }
                }));
    }

    /**
     * Replaces the local list with the server's image list; used only in view mode, so nothing is
     * written to the database.
     */
    private void handleUploadedFileResults(ImageModel imageModel) {
        imageModelArrayList.clear();
        imageModelArrayList.addAll(imageModel.getImageArrayList());
        notifyAdapter();
    }

    private void setAdapter() {
        // keyType is passed on so the adapter can tell the editable list from the view-only one.
        uploadImageListAdapter = new UploadImageListAdapter(context, imageModelArrayList, keyType);
        rvImageList.setLayoutManager(new LinearLayoutManager(context));
        rvImageList.setAdapter(uploadImageListAdapter);
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Utils.showToast(context, "Please install a File Manager.");
        }
    }

    /**
     * Copies the whole source in a single channel transfer; the nested finally blocks close the
     * output stream first and then the input, even if the transfer throws.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    private void closeQuietly(OutputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the URI to a real file path; a file that cannot be found returns false with no
     * message. The limit is strict, so with the default 2 MB limit a file of exactly 2,097,152
     * bytes (2.0 MB) is rejected and an alert naming the limit is shown.
     */
    public boolean CheckFileSize(Uri getreturnUri) {
        File file = new File(PathUtil.getPath(UploadImageActivity.this, getreturnUri));
        boolean isValidSize = false;
        if (file.exists() && file.isFile()) {
            if (getFileSizeMegaBytes(file) < imageSize) {
                isValidSize = true;
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setCancelable(false);
                alertDialog.setTitle(getString(R.string.title_app_alert));
                alertDialog.setMessage(getString(R.string.file_size_should_bel_less_than) + " " + imageSize + " " + getString(R.string.mb));
                alertDialog.setPositiveButton(getString(R.string.button_ok), (dialog, which) -> dialog.dismiss());
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
            System.out.println(getFileSizeMegaBytes(file));
        }
        return isValidSize;
    }

    private double getFileSizeMegaBytes(File file) {
        // Bytes divided by 1,048,576, e.g. 3,145,728 bytes gives 3.0.
        return (double) file.length() / (1024 * 1024);
    }

    /**
     * Uses the cropper's request code, so its result arrives in the crop branch of
     * onActivityResult.
     */
    private void cropImage(Uri imageUri) {
        startActivityForResult(CropImage.activity(imageUri)
                .getIntent(getApplicationContext()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending database inserts before the helper is closed, so none run against a
        // closed database.
        compositeDisposable.clear();
        databaseHelper.close();
    }

    /* show menu item */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (keyType.equalsIgnoreCase("image"))
            getMenuInflater().inflate(R.menu.menu_upload_image, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();  // close this activity and return to the previous activity (if there is any)
                break;
            case R.id.menu_upload_image:
                startUploadService();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* call service for upload images*/
    public void startUploadService() {
        // The action and receiver are attached only when the list has entries; with an empty list
        // the service is still started, but with no action and no way to report back.
        Intent intent = new Intent(context, UploadImageService.class);

        if (imageModelArrayList.size() > 0) {
            ProgressDialog progressDialog = DialogUtils.getProgressDialog(context, getString(R.string.please_wait));
            progressDialog.show();

            intent.setAction("action_upload");
            // The Handler is created on the calling UI thread, so onReceiveResult runs there and
            // can dismiss the dialog and update views directly.
            intent.putExtra("receiver", new MyResultReceiver(new Handler(), progressDialog));
        }
        startService(intent);
    }

    /**
     * Turns the service's result code into a message: OK reloads the list from the database, while
     * cancelled, entity-too-large and any other code only show a toast.
     */
    private class MyResultReceiver extends ResultReceiver {
        ProgressDialog progressDialog;

        MyResultReceiver(Handler handler, ProgressDialog progressDialog) {
            super(handler);
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String filePath = resultData.getString("file");
            // The dialog is dismissed for every result code, so any reply from the service ends
            // the wait.
            DialogUtils.hideProgressDialog(progressDialog);

            if (resultCode == RESULT_OK) {
                Utils.showToast(context, filePath + " file uploaded successfully", Gravity.CENTER);
                getDataFromDb();
                notifyAdapter();

            } else if (resultCode == RESULT_CANCELED) {
                Utils.showToast(context, "failed to upload file " + filePath, Gravity.CENTER);
            } else if (resultCode == Constants.RQUEST_ENETITY_TOO_LARGE) {
                Utils.showToast(context, "Request Entity Too Large " + filePath, Gravity.CENTER);
            } else
                Utils.showToast(context, filePath + " to upload", Gravity.CENTER);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picked URI is kept so it can be cropped; the copy made below becomes the
                    // file the final JPEG is written into.
                    captureImageUri = data.getData();
                    File sourceUrl = new File(PathUtil.getPath(context, captureImageUri));
                    String fileName = sourceUrl.getName();

                    // Keeps the source extension, e.g. "photo.png" gives "<prefix>1000.png". A
                    // name without a dot makes substring(-1) throw, and the general catch then
                    // shows the "Can't load file" toast.
                    File destinationUrl = new File(FILES_PATH + System.currentTimeMillis() + fileName.substring(fileName.lastIndexOf(".")));
                    copy(sourceUrl, destinationUrl);
                    file = destinationUrl;
                    // Cropping starts from the original picked URI, not the copy; the copy at file
                    // is overwritten once the crop returns.
                    cropImage(captureImageUri);

                    Log.e(TAG, "onActivityResult: ");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can't load file", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can't load file", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == CAPTURE_IMAGE) {
            // Depends on captureImageUri surviving recreation, which onSaveInstanceState ensures;
            // a cancelled capture skips the cropper.
            if (captureImageUri != null && resultCode == RESULT_OK)
                cropImage(captureImageUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // The size is checked on the cropped output, so the limit applies to the
                        // crop rather than the source.
                        if (CheckFileSize(resultUri)) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                                OutputStream fOut = null;
                                try {

                                    fOut = new FileOutputStream(file);
                                    // Decodes the crop and re-encodes it as JPEG at quality 70
                                    // into file, replacing its contents whatever the extension.
                                    // Only after that write succeeds does saveImage record the
                                    // file name.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                                    fOut.flush();
                                    fOut.close();
                                    saveImage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "Can't save image", Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Runs even after the explicit close, so a stream left open by
                                    // an exception is still closed.
                                    closeQuietly(fOut);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "Can't save image", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // With no crop data the earlier URI (camera output or picked image) is used
                    // unchanged and saved the same way, but without a failure toast.
                    if (CheckFileSize(captureImageUri)) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), captureImageUri);
                        OutputStream fOut = null;
                        try {

                            fOut = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                            fOut.flush();
                            fOut.close();
                            saveImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            closeQuietly(fOut);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
