/*
 * Turns a file or content Uri into a file-system path.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file-system path behind a file or content Uri.
 */
public class PathUtil {

    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Any other Uri asks its provider for the DATA column. The cursor closes on every exit,
        // and the method returns null when there is no cursor or no row.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A provider without that column makes getColumnIndexOrThrow throw
                // IllegalArgumentException.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
