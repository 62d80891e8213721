/*
 * Takes a downloaded PDF body and writes it to disk through the fragment on an IO thread. It then
 * switches to the main thread to hide the fragment's progress dialog and open the file in a PDF
 * viewer through a FileProvider content URI. A toast is shown instead when the write fails or no
 * viewer app is installed. Errors only hide the dialog and show the message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.core.content.FileProvider
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class DownloadPdfObserver(private val fragment: MaterialIssueNextFragment) :
    DisposableSingleObserver<ResponseBody>() {
    override fun onSuccess(responseBody: ResponseBody) {
        // writeResponseBodyToDisk returns a pair of a success flag and the written file; the
        // blocking disk write is kept off the main thread.
        Schedulers.io().scheduleDirect {
        val result = fragment.writeResponseBodyToDisk(responseBody)
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(fragment.mProgressDialog)
                val resultFlag = result.first
                val file = result.second
                if (resultFlag) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The authority string must match a FileProvider the app registers, or
                    // getUriForFile throws.
                    val uri = FileProvider.getUriForFile(fragment.context!!, "com.apps.rdpl_apps_blue_kaktus.provider", file!!)
                    intent.setDataAndType(uri,"application/pdf")
                    // The read grant lets the viewer app open the content URI, and NO_HISTORY
                    // keeps the viewer off the back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // Checking for a handler first avoids the ActivityNotFoundException that
                    // startActivity throws when no app accepts the intent.
                    val activities: List<ResolveInfo> = fragment.context!!.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (activities.isNotEmpty())
                        fragment.startActivity(intent)
                    else Utils.showToast(fragment.context, "No application exist to open PDF")
                } else
                    Utils.showToast(fragment.context, "Error Downloading File")

            }
        })
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(fragment.mProgressDialog)
                Utils.showError(fragment.context, e.message)
            }
        })
    }
}
