/*
 * Static helpers that read and write string, integer and boolean values in one private
 * SharedPreferences file named by PREFS_NAME. Writes use apply, so they are saved asynchronously
 * and do not block the caller. When the Context is null, the setters skip the write and the
 * getters return their default values.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private static final String PREFS_NAME = "com.apps.rdpl_apps_arvind.activity";


    //setString Preference
    public static void setStringPreference(Context c, String key, String value) {
        if (c != null) {
            // A null string is stored as "", so a later read returns the same value as it would
            // for a missing key.
            if (value == null)
                value="";
            SharedPreferences settings;
            SharedPreferences.Editor editor;

            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();

            editor.putString(key, value);
            editor.apply();
        }
    }

    public static int getIntegerPreference(Context c, String key) {
        if (c != null) {
            SharedPreferences settings;
            int text;
            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // -1 is returned both for a missing key and for a null Context, so a stored -1 cannot
            // be told apart from no value.
            text = settings.getInt(key, -1);
            return text;
        } else {
            return -1;
        }
    }

    // Set Integer Preference
    public static void setIntegerPreference(Context c, String key, int value) {
        if (c != null) {

            SharedPreferences settings;
            SharedPreferences.Editor editor;

            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();

            editor.putInt(key, value);
            editor.apply();
        }
    }


    // get String from SharedPreference
    public static String getStringPreference(Context c, String key) {
        String text = "";
        if (c != null) {
            SharedPreferences settings;
            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            text = settings.getString(key, "");
        }
        return text;
    }

    //SetBoolean preference
    public static void setBooleanPreference(Context c, String key, Boolean value) {
        if (c != null) {
            // A null Boolean is stored as false, which is also what getBooleanPreference returns
            // for a missing key.
            if (value == null)
                value = false;
            SharedPreferences settings;
            SharedPreferences.Editor editor;

            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();

            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    //get Boolean Value
    public static Boolean getBooleanPreference(Context c, String key) {
        Boolean text = false;
        if (c != null) {
            SharedPreferences settings;
            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            text = settings.getBoolean(key, false);
        }
        return text;
    }

    //Clear all(complete) SharedPreference
    public static void clearSharedPreference(Context context) {
        // Removes every key in this preference file, including values written by all of the
        // setters here; the Context must not be null.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }


}
