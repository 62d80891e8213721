/*
 * Shared app-wide constants: the vendor folder on external storage, the server host and base URL,
 * the local database file name, SimpleDateFormat patterns for showing and sending dates, and the
 * one- or two-letter codes for quotation, purchase order, comment and trim approval states, plus
 * the network check settings.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities

import android.annotation.SuppressLint
import android.os.Environment

object AppConstants {

    /**
     * Read from Environment once, when the object is first loaded. The path ends with a slash so
     * file names can be appended directly. The lint suppression covers the hard-coded SD card path
     * check.
     */
    @SuppressLint("SdCardPath")
    val BK_DIRECTORTY_PATH = "${Environment.getExternalStorageDirectory().absolutePath}/BkVendor/"

    const val SERVER_IP = "api.portal.example"


    // base api url
    const val BASE_URL = "http://192.168.1.77:94/Service1.svc/"


    // Datebase Name
    const val DB_NAME = "BLUEKAKTUS_VENDOR_PORTAL.db"


    // date formats
    const val DATE_FORMAT = "dd MMM yyyy"
    const val SEND_FORMAT = "dd-MMM-yyyy"
    const val TIME_FORMAT = "hh:mm aa"
    const val TIMESTAMP_FORMAT = "dd MMM yyyy hh:mm:ss aa"
    const val TEMP_FORMAT = "MM/dd/yyyy  hh:mm:ss aa"
    const val TIMESTAMP_FORMAT2 = "dd MMM yyyy, hh:mm aa"
    const val TIMESTAMP_FORMAT_NOTIFICATION = "dd-MMM-yyyy hh:mm:ss aa"


    // quotation status
    const val STATUS_PARTIAL_SUBMITTED = "PS"
    const val STATUS_SUBMITTED = "S"
    const val STATUS_ACCEPTED = "A"
    const val STATUS_REJECTED = "R"


    // PO Type
    const val PO_TYPE_JOB_WORK = "J"

    // PO Status
    const val PO_STATUS_ACCEPT = "A"
    const val PO_STATUS_DECLINE = "D"
    /**
     * Holds the same letter as PO_STATUS_STOP, so a comparison with either constant matches the
     * same value. PO_STATUS_DECLINE and PO_STATUS_DELAY likewise both hold D.
     */
    const val PO_STATUS_ASN_SUBMITTED = "S"
    const val PO_STATUS_CANCELED = "C"
    const val PO_STATUS_STOP = "S"
    const val PO_STATUS_DELAY = "D"



    // comment type
    const val COMMENT_BY_VENDOR = "V"
    const val COMMENT_BY_COMPANY = "C"

    const val COMMENT_TYPE_TEXT = "T"
    const val COMMENT_TYPE_IMAGE = "I"
    const val COMMENT_TYPE_AUDIO = "R"
    const val COMMENT_TYPE_FILE = "F"


    // Trim Approval Status
    const val PENDING = "P"
    const val RESUBMITTED = "R"

    // Domine & IP Check
    const val NETWORK_CHECK_URL = "https://www.google.com"

    const val NETWORK_CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    const val NETWORK_CELLULAR = "CELLULAR"
    const val NETWORK_WIFI = "WIFI"
}
