/*
 * Builds the external-storage TNA folder path once, at class load.
 */
package com.apps.rdpl_apps_blue_kaktus.constant;

import android.os.Environment;

public class FilePathConstants {

    public static final String TNA= Environment.getExternalStorageDirectory().toString()+"/BlueKaktus/TNA/";

}
