/*
 * Static helpers for the screens: request JSON bodies, checks against the server's latest version,
 * toasts, date and number formatting, and resets of stored filters. Each request builder starts
 * from getBasicParams and adds its own fields, so every body shares the same BASICPARAMS envelope.
 * Toasts are posted to the main thread, which lets RxJava observers on background schedulers call
 * them directly. The date helpers return null instead of throwing on bad input, and number
 * formatting hands back its input when that input is not a number. The reset methods write empty
 * strings or false back into named preference keys.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.apps.rdpl_apps_blue_kaktus.BuildConfig;
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Request envelopes, messages, dates and numbers shared by the screens. Messages may be shown
 * from any thread: they are posted to the main thread.
 */
public class Utils {

    /**
     * {"BASICPARAMS":{"USER_ID","CLIENT_CODE","COMPANY_ID","APP_VERSION":"A_" + version}}, from the
     * stored login and company.
     */
    public static JsonObject getBasicParams(Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("BASICPARAMS", getJsonObjectBasicParams(context));
        return jsonObject;
    }

    /** The inner BASICPARAMS object alone. */
    public static JsonObject getJsonObjectBasicParams(Context context) {
        JsonObject basicParams = new JsonObject();
        // Each stored value is read as a string.
        basicParams.addProperty("USER_ID", SharedPreference.getStringPreference(context, "user_id"));
        basicParams.addProperty("CLIENT_CODE", SharedPreference.getStringPreference(context, "client_code"));
        basicParams.addProperty("COMPANY_ID", SharedPreference.getStringPreference(context, "company_id"));
        basicParams.addProperty("APP_VERSION", "A_" + getAppVersion(context));
        return basicParams;
    }

    public static JsonObject getBasicParamsWithLocation(Context context, double latitude, double longitude) {
        // The location is added inside BASICPARAMS, not at the top level.
        JsonObject jsonObject = getBasicParams(context);
        JsonObject basicParams = jsonObject.getAsJsonObject("BASICPARAMS");
        basicParams.addProperty("DEVICE_LATITUDE", latitude);
        basicParams.addProperty("DEVICE_LONGITUDE", longitude);
        return jsonObject;
    }

    public static JsonObject getBasicParamsIntentType(Context context) {
        // Builds the same body as getBasicParams.
        return getBasicParams(context);
    }

    public static JsonObject getBasicParamsIntentTypeDependent(Context context, String indentType) {
        JsonObject jsonObject = getBasicParams(context);
        // INDENT_TYPE sits at the top level, beside BASICPARAMS.
        jsonObject.addProperty("INDENT_TYPE", indentType);
        return jsonObject;
    }

    public static JsonObject getOrderBasicParams(Context context, String soDtId) {
        JsonObject jsonObject = getBasicParams(context);
        // The order line id is nested as ORDER_DETAILS.SO_DT_ID.
        JsonObject orderDetails = new JsonObject();
        orderDetails.addProperty("SO_DT_ID", soDtId);
        jsonObject.add("ORDER_DETAILS", orderDetails);
        return jsonObject;
    }

    public static String getAppVersion(Context context) {
        // Taken from the build configuration; the context is not read.
        return BuildConfig.VERSION_NAME;
    }

    /** The API base URL followed by the endpoint. */
    public static String getUrl(Context context, String endpoint) {
        // Plain concatenation with no separator added, so any slash between the base URL and the
        // endpoint must already be present in one of them.
        return ServiceGenerator.getInstance().serverUrl + endpoint;
    }

    /** Offers the store page when the server names a newer version than the installed one. */
    public static void checkAppVersion(Context context, String latestVersion, String currentVersion) {
        // Nothing happens unless the server's version is strictly newer. currentVersion must be
        // non-null, because it is split.
        if (latestVersion == null || compareVersions(latestVersion, currentVersion) <= 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("A new version (" + latestVersion + ") is available. Please update the app.")
                .setPositiveButton("Update", (dialog, which) -> {
                    // The store app is tried first. If no activity can open it, the web store page
                    // is opened instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Compares dot-separated parts as numbers, with missing parts counting as 0. For example, 1.10
     * against 1.9 compares 10 with 9 and returns a positive result, while 1.2 against 1.2.0
     * returns 0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The digits at the start of a version part as a number; 0 when there are none. */
    private static int leadingNumber(String part) {
        // Drops everything from the first non-digit onward, so 3b gives 3 and rc1 gives 0. A digit
        // run too long for an int makes parseInt throw NumberFormatException.
        String digits = part.replaceFirst("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static void showError(Context context, String message) {
        // Errors and plain messages are shown the same way, as a short toast.
        showToast(context, message);
    }

    /** An error with no message (e.message is null) shows no toast: a toast with no text throws. */
    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            // scheduleDirect posts the toast to the main thread, so callers on io or computation
            // threads, such as observers on the computation scheduler, may call this.
            AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Context context, String message, int gravity) {
        if (context != null && message != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // No extra offset is added to the chosen gravity.
                toast.setGravity(gravity, 0, 0);
                toast.show();
            });
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view attached to a window for its token. Flags of 0 request the default hide.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** URL-encodes a value for a path or query segment. */
    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes +. UTF-8 is a required charset in
            // Java, so the catch only satisfies the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Re-formats a date string; null when it does not parse. */
    public static String formatDate(String date, String inputFormat, String outputFormat) {
        Date parsed = formatStringDate(date, inputFormat);
        // A null or unparsable date gives null rather than an exception.
        return parsed == null ? null : formatCalendarDate(parsed, outputFormat);
    }

    public static String formatCalendarDate(Date date, String format) {
        // Uses the default locale, so month and day names follow the device language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** Parses a date string; null when it does not parse. */
    public static Date formatStringDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            // The parser is lenient by default and reads only from the start of the string, so
            // out-of-range fields roll over and trailing text is ignored.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getCurrentDateTime() {
        return Calendar.getInstance().getTime();
    }

    public static Date getBeforeDateTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // Counts back whole days and keeps the time of day: 7 gives the same time a week earlier,
        // and a negative count moves forward.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    /** The value in the DecimalFormat pattern, or the value itself when it is not a number. */
    public static String roundsOffValue(String value, String pattern) {
        try {
            // For example, 2.5 with pattern 0.00 gives 2.50, while abc or null come back
            // unchanged.
            return new DecimalFormat(pattern).format(Double.parseDouble(value));
        } catch (NullPointerException | NumberFormatException e) {
            return value;
        }
    }

    /** The MIME type from the file extension of a path or URL; null when there is none. */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // A path with no extension gives an empty string, which maps to null. The extension is
        // lower-cased first, so PDF and pdf match.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public static void createFolder(String path) {
        // Also creates any missing parent folders; the boolean result is not checked.
        new File(path).mkdirs();
    }

    public static void resetOrderFilter(Context context) {
        // Each string filter is set to empty and each flag to false.
        SharedPreference.setStringPreference(context, "order_from_date", "");
        SharedPreference.setStringPreference(context, "order_to_date", "");
        SharedPreference.setStringPreference(context, "order_merchant_id", "");
        SharedPreference.setStringPreference(context, "order_buyer_id", "");
        SharedPreference.setBooleanPreference(context, "order_anything_verified", false);
        SharedPreference.setBooleanPreference(context, "order_qty_verified", false);
        SharedPreference.setBooleanPreference(context, "order_bom_verified", false);
        SharedPreference.setBooleanPreference(context, "order_plan_verified", false);
    }

    public static void resetIndentFilter(Context context) {
        SharedPreference.setStringPreference(context, "indent_department_id", "");
        SharedPreference.setStringPreference(context, "indent_from_date", "");
        SharedPreference.setStringPreference(context, "indent_to_date", "");
        SharedPreference.setStringPreference(context, "indent_item_id", "");
        SharedPreference.setBooleanPreference(context, "indent_ongoing", false);
        SharedPreference.setBooleanPreference(context, "indent_completed", false);
        SharedPreference.setBooleanPreference(context, "indent_approved_filter", false);
    }

    public static void resetOngoingPOFilter(Context context) {
        SharedPreference.setStringPreference(context, "ongoing_po_from_date", "");
        SharedPreference.setStringPreference(context, "ongoing_po_to_date", "");
        SharedPreference.setStringPreference(context, "ongoing_po_stauts", "");
        SharedPreference.setStringPreference(context, "ongoing_po_vendor_id", "");
        SharedPreference.setStringPreference(context, "PREF_ONGOING_PO_STYLE_NO", "");
        SharedPreference.setStringPreference(context, "PREF_ONGOING_PO_ORDER_NO", "");
    }

    public static void resetPOFilter(Context context) {
        // resetRFQFilter also clears vendor_id and the two po date keys, so resetting either
        // filter clears these three keys for both.
        SharedPreference.setStringPreference(context, "vendor_id", "");
        SharedPreference.setStringPreference(context, "po_from_date", "");
        SharedPreference.setStringPreference(context, "po_to_date", "");
        SharedPreference.setBooleanPreference(context, "po_verified", false);
    }

    public static void resetRFQFilter(Context context) {
        SharedPreference.setStringPreference(context, "vendor_id", "");
        SharedPreference.setStringPreference(context, "po_from_date", "");
        SharedPreference.setStringPreference(context, "po_to_date", "");
        SharedPreference.setStringPreference(context, "rfq_item_id", "");
    }
}
