/*
 * Shows a list of image records as cards and handles the actions on each card. The adapter has two
 * modes. In "view_image" mode it loads each stored path as it is and hides every control. In
 * "image" mode it turns the local file path into a file URI and shows the upload state, with
 * retry, edit and delete controls when the image has not been uploaded. A click can open a zoom
 * dialog, ask the host activity to restart uploading, open a drawing dialog over the image, or
 * delete the record from the database, from disk and from the list. A save in the drawing dialog
 * runs dialogAction, then takeScreenshot, then saveBitmap. saveBitmap sets mImageSaved, and the
 * dialog checks that flag before it closes and recreates the activity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.constant.Constants;
import com.apps.rdpl_apps_blue_kaktus.data.model.ImageDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.db.BlueKaktusDB;
import com.apps.rdpl_apps_blue_kaktus.ui.activity.UploadImageActivity;
import com.apps.rdpl_apps_blue_kaktus.ui.zoomInZoomOut.ImageDialogFragment;
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.ImageLoaderUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.SignatureUtils;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The type Upload image list adapter.
 */
public class UploadImageListAdapter extends RecyclerView.Adapter<UploadImageListAdapter.MyViewHolder> {
    /**
     * This is the caller's own list, not a copy. A delete removes items from it directly, so the
     * caller sees the change.
     */
    private final ArrayList<ImageDetailsModel> imageModelArrayList;
    private final Context context;
    private final String TAG = getClass().getSimpleName();
    /**
     * Only "view_image" and "image" are handled, and case is ignored. With any other value the
     * path stays empty and the card controls keep whatever state they had before.
     */
    private final String keyType;
    /**
     * The database helper is used only to delete records.
     */
    private final BlueKaktusDB blueKaktusDB;

    /**
     * Instantiates a new Upload image list adapter.
     * @param context the context
     * @param arrayList the array list
     * @param pType the key type
     */
    public UploadImageListAdapter(Context context, ArrayList<ImageDetailsModel> arrayList, String pType) {
        this.imageModelArrayList = arrayList;
        this.context = context;
        this.keyType = pType;
        blueKaktusDB = new BlueKaktusDB(context);
        // Runs once, when the adapter is built and before any card is bound.
        ImageLoaderUtils.clearAllImages();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_card, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewholder, int pPosition) {
        ImageDetailsModel imageDetailsModel = imageModelArrayList.get(pPosition);

        // Stays empty when keyType matches neither mode, and is passed to loadImage anyway.
        String mPath = "";
        if (keyType.equalsIgnoreCase("view_image")) {
            mPath = imageDetailsModel.getTnaImageName();
            viewholder.ivFileUploadedCheck.setVisibility(View.GONE);
            viewholder.ivReload.setVisibility(View.GONE);
            viewholder.flShadow.setVisibility(View.GONE);
            viewholder.ivDelete.setVisibility(View.GONE);
            viewholder.ivEdit.setVisibility(View.GONE);
        } else if (keyType.equalsIgnoreCase("image")) {
            File imageFile = new File(imageDetailsModel.getTnaImageName());
            Uri cameraImageUri = Uri.fromFile(imageFile);
            mPath = cameraImageUri.toString();

            // Any value other than "1" counts as not uploaded. Each branch sets every control
            // explicitly, because a recycled holder keeps the state of the item it showed before.
            if (imageDetailsModel.getTnaFileUploaded().equalsIgnoreCase("1")) {//1-Uploaded 0-Not Uploaded
                viewholder.ivFileUploadedCheck.setImageResource(R.drawable.ic_checked);
                viewholder.ivReload.setVisibility(View.GONE);
                viewholder.flShadow.setVisibility(View.GONE);
                viewholder.ivDelete.setVisibility(View.GONE);
                viewholder.ivEdit.setVisibility(View.GONE);
            } else {
                viewholder.ivFileUploadedCheck.setImageResource(R.drawable.ic_exclamation_mark);
                viewholder.ivReload.setVisibility(View.VISIBLE);
                viewholder.flShadow.setVisibility(View.VISIBLE);
                viewholder.ivDelete.setVisibility(View.VISIBLE);
                viewholder.ivEdit.setVisibility(View.VISIBLE);
            }
        }

        ImageLoaderUtils.loadImage(mPath, viewholder.ivImage);
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    /**
     * The type My view holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivImage;
        private final ImageView ivFileUploadedCheck;
        private final ImageView ivReload;
        private final ImageView ivEdit;
        private final ImageView ivDelete;
        private final FrameLayout flShadow;
        /**
         * saveBitmap writes this flag, and the save button in the dialog reads it right after that
         * call.
         */
        private boolean mImageSaved;

        /**
         * Instantiates a new My view holder.
         *
         * @param view the view
         */
        MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            ivFileUploadedCheck = view.findViewById(R.id.iv_file_uploaded_check);
            ivReload = view.findViewById(R.id.iv_reload);
            ivEdit = view.findViewById(R.id.iv_edit);
            ivDelete = view.findViewById(R.id.iv_delete);
            flShadow = view.findViewById(R.id.fl_shadow);
            ivReload.setOnClickListener(this);
            ivImage.setOnClickListener(this);
            ivEdit.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model is read before the switch. The delete confirmation lambda therefore acts
            // on the record that was clicked, even though it runs later.
            ImageDetailsModel imageDetailsModel = imageModelArrayList.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.iv_image:
                    String mPath = "";
                    if (keyType.equalsIgnoreCase("view_image")) {
                        mPath = imageDetailsModel.getTnaImageName();
                    } else if (keyType.equalsIgnoreCase("image")) {
                        // Builds the same path string as onBindViewHolder, so the zoom dialog
                        // loads what the card shows.
                        mPath = Uri.fromFile(new File(imageDetailsModel.getTnaImageName())).toString();
                    }

                    // This cast only works when the context is an UploadImageActivity. The check
                    // at the reload case is not applied here.
                    FragmentManager ft = ((UploadImageActivity) context).getSupportFragmentManager();
                    ImageDialogFragment newFragment = new ImageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("image", mPath);
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "Zoom Image");
                    break;
                case R.id.iv_reload:
                    // Asks the activity to restart the upload service. It is not tied to this one
                    // item.
                    if (context instanceof UploadImageActivity) {
                        ((UploadImageActivity) context).startUploadService();
                    }
                    break;
                case R.id.iv_edit:
                    File imgFile = new File(imageDetailsModel.getTnaImageName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap1 = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    // Scales the decoded file to the card's current size, so the drawing surface
                    // matches the card. For example, a 3000x4000 photo in a 300x400 card becomes
                    // 300x400.
                    bitmap1 = Bitmap.createScaledBitmap(bitmap1, itemView.getWidth(), itemView.getHeight(), true);
                    dialogAction(bitmap1, getAdapterPosition());
                    break;
                case R.id.iv_delete:

                    DialogUtils.showCustomAlertDialog(context, context.getString(R.string.are_you_sure_want_to_delete_this_Image), context.getString(R.string.button_yes), context.getString(R.string.button_no), () -> {
                        // Runs only after the user confirms. The database row is removed first,
                        // then the file, then the list entry, and then the whole list is
                        // refreshed.
                        blueKaktusDB.deleteTNAFILE(imageDetailsModel.getTnaImageName());
                        File file = new File(imageDetailsModel.getTnaImageName());
                        if (file.exists() && file.delete()) {
                            Log.i(TAG, context.getString(R.string.file_deleted));
                        }
                        imageModelArrayList.remove(getAdapterPosition());
                        notifyDataSetChanged();
                    }, null);
                    break;
            }
        }

        /**
         * pPosition is the position when the dialog opens. saveBitmap uses it to find the file to
         * overwrite.
         */
        void dialogAction(Bitmap bitmap, int pPosition) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_signature);
            dialog.setCancelable(true);

            LinearLayout mContent = dialog.findViewById(R.id.linearLayout);


            // The scaled image becomes the background of the drawing view, so any strokes are
            // drawn on top of it.
            final SignatureUtils mSignature = new SignatureUtils(context, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mSignature.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                mSignature.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }


            // Fills the container. takeScreenshot later captures this container, background and
            // strokes together.
            mContent.addView(mSignature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button mClear = dialog.findViewById(R.id.clear);
            Button mGetSign = dialog.findViewById(R.id.getsign);
            Button mCancel = dialog.findViewById(R.id.cancel);

            mClear.setOnClickListener(v -> {
                mSignature.clear();
                // After clearing, saving stays disabled until something is drawn again.
                mGetSign.setEnabled(false);
            });
            // Any touch enables saving. Returning false lets the touch still reach the drawing
            // view.
            mSignature.setOnTouchListener((v, event) -> {
                mGetSign.setEnabled(true);
                return false;
            });

            mGetSign.setOnClickListener(v -> {
                // From Android M on, write access is a runtime permission. If it is missing, the
                // app asks for it and the dialog stays open so the user can tap save again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        Bitmap bitmap1 = takeScreenshot(mContent);
                        saveBitmap(bitmap1, pPosition);
                        // Keeps the dialog open when the save fails. saveBitmap has already shown
                        // a toast in that case.
                        if (!mImageSaved) return;
                        dialog.dismiss();
                        Utils.showToast(context, context.getString(R.string.successfully_saved_to_gallery));
                        ((UploadImageActivity) context).recreate();
                    } else {
                        requestPermission();
                    }
                } else {
                    Bitmap bitmap1 = takeScreenshot(mContent);
                    saveBitmap(bitmap1, pPosition);
                    if (!mImageSaved) return;
                    dialog.dismiss();
                    Utils.showToast(context, context.getString(R.string.successfully_saved_to_gallery));
                    ((Activity) context).recreate();
                }
            });

            mCancel.setOnClickListener(v -> {
                // Cancelling also recreates the activity, so the list is rebuilt in both cases.
                dialog.dismiss();
                ((Activity) context).recreate();
            });
            dialog.show();
        }

        private boolean checkPermission() {
            int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }

        private void requestPermission() {
            // When a rationale should be shown, the app only shows a toast and does not ask for
            // the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
            } else {
                // The result arrives at the host activity with PERMISSION_REQUEST_CODE.
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.PERMISSION_REQUEST_CODE);
            }
        }

        private void saveBitmap(Bitmap bitmap, int pPosition) {
            // The target is the image's own stored path, so an edit replaces the original file.
            File imagePath = new File(imageModelArrayList.get(pPosition).getTnaImageName());
            if (imagePath.mkdirs()) {
                Log.i(TAG, context.getString(R.string.directory_created_successfully));
            }
            // Reset before each attempt, so an earlier success cannot hide a later failure.
            mImageSaved = false;
            // Writes to a sibling file first, for example /a/b.jpg.tmp for /a/b.jpg, so the
            // original stays as it was until the write succeeds.
            File tmpPath = new File(imagePath.getPath() + ".tmp");
            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(tmpPath);
                // JPEG at quality 90. compress returns false if encoding fails.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (Exception e) {
                // Write failures keep the original file and skip the scan and reload.
                e.printStackTrace();
                written = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ce) {
                        // A failed close counts as a failed write, because the data may not be
                        // complete.
                        written = false;
                    }
                }
            }
            if (!written) {
                // The temp file is removed and the original stays untouched.
                tmpPath.delete();
                Toast.makeText(context, "Unable to save image", Toast.LENGTH_LONG).show();
                return;
            }
            // Whether File.renameTo works when the target exists depends on the platform, so the
            // old file is deleted first.
            if (imagePath.exists()) if (imagePath.delete()) {

                Log.i(TAG, context.getString(R.string.file_deleted));
            }
            // If the rename fails, mImageSaved stays false and the dialog stays open.
            if (!tmpPath.renameTo(imagePath)) {
                Toast.makeText(context, "Unable to save image", Toast.LENGTH_LONG).show();
                return;
            }
            mImageSaved = true;

            // Registers the new file with the media store. The callback then reloads this card's
            // thumbnail, using the holder's current position.
            MediaScannerConnection.scanFile(context, new String[]{imagePath.toString()}, null, (path, uri) -> ImageLoaderUtils.loadImage(imageModelArrayList.get(getAdapterPosition()).getTnaImageName(), ivImage));
        }

        private Bitmap takeScreenshot(View v) {
            // Returns the bitmap the view has rendered, including any child views drawn on it.
            v.setDrawingCacheEnabled(true);
            return v.getDrawingCache();
        }
    }
}
