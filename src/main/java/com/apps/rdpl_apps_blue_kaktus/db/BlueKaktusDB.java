/*
 * Records image files attached to TNA activities in a SQLite database, BlueKaktus.db, managed with
 * SQLiteOpenHelper rather than Room. It has one table whose columns are all TEXT.
 * insertTnaImageFileInfo records a file and replaces any earlier row with the same name.
 * updateSampleTNAFileStatus marks every file of an activity as uploaded. The list query returns an
 * activity's files for a user with full paths, and the cursor query returns rows not yet uploaded.
 * Rows are removed by file name or by emptying a table, and a version change drops and recreates
 * the table.
 */
package com.apps.rdpl_apps_blue_kaktus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apps.rdpl_apps_blue_kaktus.data.model.ImageDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;

public class BlueKaktusDB extends SQLiteOpenHelper {

    /**
     * Used only to build absolute file paths in the list query.
     */
    private Context context;

    private static final String DATABASE_NAME = "BlueKaktus.db";

    private final String TNA_IMAGE_TABLE = "TNA_Image_Table";
    public static final String TNA_IMAGE_NAME = "imageName";
    public static final String TNA_ACTIVITY_ID = "tnaActivityId";
    private final String TNA_USER_ID = "userId";
    private final String TNA_FILE_TYPE = "fileType";
    private final String TNA_FILE_UPLOADED = "fileUploaded";
    private final String TNA_FIELD_ID = "fieldId";
    private final String TNA_DATE_TIME = "dateTime";

    /**
     * SQL keyword fragments joined with SPACE to build statements. Caller values are bound as ?
     * parameters rather than concatenated, except in deleteTable.
     */
    private final String SELECT = "SELECT";
    private final String STAR = "*";
    private final String FROM = "FROM";
    private final String SPACE = " ";
    private final String WHERE = "WHERE";
    private final String EQUAL = "=";
    private final String UPDATE = "UPDATE";
    private final String SET = "SET";
    private final String APOSTROPHE = "'";

    private final String PERCENTAGE = "%";
    private final String LIKE = "LIKE";
    private final String AND="AND";

    public BlueKaktusDB(Context context) {
        // Schema version 1. onUpgrade runs only once this number is raised.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint, so one row per imageName holds only
        // because insertTnaImageFileInfo deletes before inserting.
        db.execSQL("CREATE TABLE " + TNA_IMAGE_TABLE + "(" +
                TNA_IMAGE_NAME + " TEXT" +
                "," + TNA_ACTIVITY_ID + " TEXT" +
                "," + TNA_USER_ID + " TEXT" +
                "," + TNA_FILE_TYPE + " TEXT" +
                "," + TNA_FILE_UPLOADED + " TEXT" +
                "," + TNA_FIELD_ID + " TEXT" +
                "," + TNA_DATE_TIME + " TEXT" +
                ")");
    }

    public Single<Boolean> insertTnaImageFileInfo(String tnaActivityId, String imageFileName, boolean fileUploaded,
                                                  String fieldId, String userId) {
        // Nothing runs until subscription, and then it runs on the subscriber's thread, so the
        // caller picks the scheduler.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values;
                String dateTime = String.valueOf(Utils.getCurrentDateTime());

                values = new ContentValues();

                try {
                    // Removing any earlier row for the same file makes a repeat recording replace
                    // it. A failed delete is only logged and the insert is still attempted.
                    String query= "DELETE"+ SPACE+FROM +SPACE+TNA_IMAGE_TABLE+SPACE+
                            WHERE+SPACE+TNA_IMAGE_NAME+SPACE+EQUAL+SPACE+"?";
                    db.execSQL(query, new Object[]{imageFileName});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String mimeType = Utils.getMimeType(imageFileName);

                values.put(TNA_IMAGE_NAME, imageFileName);
                values.put(TNA_ACTIVITY_ID, tnaActivityId);
                values.put(TNA_USER_ID, userId);
                values.put(TNA_FILE_TYPE, mimeType);
                // SQLite binds the boolean as 1 or 0, and the TEXT affinity stores it as '1' or
                // '0'. The pending-upload cursor filters on the value 0.
                values.put(TNA_FILE_UPLOADED, fileUploaded);
                values.put(TNA_FIELD_ID, fieldId);
                values.put(TNA_DATE_TIME, dateTime);

                // Inserting Row
                long newRowId =db.insert(TNA_IMAGE_TABLE, null, values);

                // insert returns -1 on failure. This is emitted as success(false) rather than an
                // error, so subscribers must check the value.
                if(newRowId>0){
                    emitter.onSuccess(true);
                }else{
                    emitter.onSuccess(false);
                }

            }
        });

    }

    public void updateSampleTNAFileStatus(String TNAActivityID) {
        // Sets fileUploaded to '1' on every row of the activity, whatever its user or field id.
        String query = (UPDATE+SPACE+TNA_IMAGE_TABLE+SPACE+SET+SPACE+TNA_FILE_UPLOADED
                +SPACE+EQUAL+SPACE+APOSTROPHE+1 +APOSTROPHE+SPACE+WHERE+SPACE+
                TNA_ACTIVITY_ID+SPACE+EQUAL+SPACE+"?");

        SQLiteDatabase db = this.getWritableDatabase();

        // Only rows whose activity id equals the given one exactly are marked.
        db.execSQL(query, new Object[]{TNAActivityID});
    }

    public void deleteTNAFILE(String id) {

        // Keeps only the text after the last '/': "/storage/x/abc.jpg" becomes "abc.jpg". With no
        // '/', lastIndexOf gives -1, so the whole string is used.
        String imageName = id.substring(id.lastIndexOf('/') + 1);

        String DELETE_FILE = "DELETE FROM "+TNA_IMAGE_TABLE+" WHERE "+TNA_IMAGE_NAME +" "+ " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DELETE_FILE, new Object[]{imageName});

    }

    public ArrayList<ImageDetailsModel> getAllTnaActivityFile(String tnaActivityId,String userId) {
        ArrayList<ImageDetailsModel> listImages = new ArrayList<>();

        // Filters on both activity and user and sorts newest first by the dateTime text. dateTime
        // itself is not copied into the models.
        String SELECT_ALL_IMAGES_OF_ACTIVITY = (SELECT+SPACE+STAR+SPACE+FROM+SPACE+TNA_IMAGE_TABLE+
                SPACE+WHERE+SPACE+TNA_ACTIVITY_ID+SPACE+EQUAL+SPACE+"?"  + SPACE + AND + SPACE+ TNA_USER_ID+SPACE+EQUAL+SPACE+
                "?" + " ORDER BY " + TNA_DATE_TIME+SPACE+"DESC");

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;


        try {
            cursor = db.rawQuery(SELECT_ALL_IMAGES_OF_ACTIVITY,
                    new String[]{tnaActivityId, String.valueOf(userId)});
            // When no row matches, the loop is skipped and an empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int cInsuranceCompanyName = cursor.getColumnIndex(TNA_IMAGE_NAME);
                int cTnaActivityId = cursor.getColumnIndex(TNA_ACTIVITY_ID);
                int cTnaUserId = cursor.getColumnIndex(TNA_USER_ID);
                int cFileType = cursor.getColumnIndex(TNA_FILE_TYPE);
                int cFileUploaded = cursor.getColumnIndex(TNA_FILE_UPLOADED);
                int cFieldId = cursor.getColumnIndex(TNA_FIELD_ID);

                do {
                    ImageDetailsModel ImageDetailsModel = new ImageDetailsModel();
                    // Stored names are bare file names. Each one is prefixed with the app's
                    // external files directory and a separator, for example that directory
                    // followed by "/abc.jpg".
                    ImageDetailsModel.setTnaImageName(context.getExternalFilesDir(null).toString() + File
                            .separator.toString() + cursor.getString(cInsuranceCompanyName));
                    ImageDetailsModel.setTnaActivityId(cursor.getString(cTnaActivityId));
                    ImageDetailsModel.setTnaUserId(cursor.getString(cTnaUserId));
                    ImageDetailsModel.setTnaFileType(cursor.getString(cFileType));
                    ImageDetailsModel.setTnaFileUploaded(cursor.getString(cFileUploaded));
                    ImageDetailsModel.setTnaFieldId(cursor.getString(cFieldId));
                    listImages.add(ImageDetailsModel);
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return listImages;
    }

    /**
     * The caller owns the returned cursor and must close it. It is null if the query threw.
     */
    public Cursor getAllTnaActivityFile() {
        Cursor cursor = null;

        String SELECT_ALL_IMAGES_OF_ACTIVITY = (SELECT+SPACE+STAR+
                SPACE+FROM+SPACE+TNA_IMAGE_TABLE+
                SPACE+ WHERE +SPACE+TNA_FILE_UPLOADED+SPACE+"="+SPACE+"0");

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            cursor = db.rawQuery(SELECT_ALL_IMAGES_OF_ACTIVITY, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Every recorded file row is lost on upgrade, since the table is recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TNA_IMAGE_TABLE);
        onCreate(sqLiteDatabase);
    }

    public void deleteDatabase(Context context) {
        // Deletes the whole database file through the given context, not the one stored in the
        // field.
        context.deleteDatabase(DATABASE_NAME);
    }

    public void deleteTable(String tableName) {
        // Removes every row of the named table but keeps the table itself.
        String DELETE_TIMELINE_RESPONSE = "DELETE FROM " + tableName;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DELETE_TIMELINE_RESPONSE);
    }
}
