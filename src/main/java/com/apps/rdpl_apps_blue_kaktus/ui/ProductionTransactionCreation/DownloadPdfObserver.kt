/*
 * Handles a downloaded PDF response. The fragment saves the body on an I/O thread. The main thread
 * then hides the fragment's progress dialog and either opens the file in a PDF viewer or shows a
 * toast. A failed save, no matching viewer app, or a request error each end with a message instead
 * of an open file.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.FileProvider

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

internal class DownloadPdfObserver(private val fragment: ProductionTransactionCreationFragment) :
    DisposableSingleObserver<ResponseBody>() {

    override fun onSuccess(responseBody: ResponseBody) {
        Schedulers.io().scheduleDirect {
            // The response body is written to disk off the main thread, before the progress dialog
            // is hidden.
            val (downloaded, file) = fragment.writeResponseBodyToDisk(responseBody)
            AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(fragment.mProgressDialog)
            if (downloaded) {
                val pdfOpenintent = Intent(Intent.ACTION_VIEW)
                // The file is exposed through FileProvider as a content URI under this authority.
                // file!! relies on writeResponseBodyToDisk returning a file whenever downloaded is
                // true.
                pdfOpenintent.setDataAndType(
                    FileProvider.getUriForFile(
                        fragment.context!!,
                        "com.apps.rdpl_apps_blue_kaktus.provider",
                        file!!
                    ), "application/pdf"
                )
                // GRANT_READ_URI_PERMISSION lets the viewer read that content URI. NO_HISTORY
                // keeps the viewer off the back stack once the user leaves it.
                pdfOpenintent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                val activity = fragment.context!!.packageManager.queryIntentActivities(
                    pdfOpenintent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                // Checking for a resolving activity first avoids the exception startActivity
                // throws when no app can handle the intent.
                if (activity.isNotEmpty()) {
                    fragment.startActivity(pdfOpenintent)
                }
                else {
                    Utils.showToast(fragment.context, "No application exist to open PDF")
                }
            } else {
                Utils.showToast(fragment.context, "Error Downloading File")
            }
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(fragment.mProgressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
