/*
 * Static helpers that build and close the app's dialogs, all needing a Context able to show a
 * window. The alert methods build and show in one call, while a progress dialog is handed back to
 * be shown by the caller.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.apps.rdpl_apps_blue_kaktus.R;

/**
 * Progress and alert dialogs. getProgressDialog only builds the dialog: the caller shows it.
 */
public class DialogUtils {

    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Does nothing for a null or already hidden dialog, so it can be called on every count change.
     */
    public static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** A message the user closes by tapping outside it. */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .show();
    }

    /**
     * Not cancelable, so only the OK button closes it, and that button has no action of its own.
     */
    public static void showAlertDialogWithOkLabel(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    /** Two buttons, each running its action (which may be null) and closing the dialog. */
    public static void showCustomAlertDialog(Context context, String message, String positiveLabel, String negativeLabel,
                                             Runnable onPositive, Runnable onNegative) {
        // Not cancelable, so pressing back or tapping outside does nothing and only a button ends
        // it. At most one of the two actions runs per showing.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveLabel, (dialog, which) -> {
                    if (onPositive != null) {
                        onPositive.run();
                    }
                })
                .setNegativeButton(negativeLabel, (dialog, which) -> {
                    if (onNegative != null) {
                        onNegative.run();
                    }
                })
                .show();
    }
}
