/*
 * Opens a downloaded PDF on the main thread. The pair holds whether the write succeeded and the
 * saved file, which is shared with a PDF viewer as a content URI.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.core.content.FileProvider
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import java.io.File

class DownloadPdfSuccessRunnable(private val observer: DownloadPdfObserver, private val pair: Pair<Boolean, File?>) : Runnable {
    override fun run() {
        // The dialog is hidden after the write, so it closes whether or not the file is saved.
        DialogUtils.hideProgressDialog(observer.fragment.mProgressDialog)
        val isFileDownloaded = pair.first
        val file = pair.second
        if (isFileDownloaded) {
            val i = Intent(Intent.ACTION_VIEW)
            // The content URI needs a FileProvider registered under this authority, and file!!
            // relies on a true flag always coming with a file.
            i.setDataAndType(
                FileProvider.getUriForFile(
                    observer.fragment.context!!,
                    "com.apps.rdpl_apps_blue_kaktus.provider",
                    file!!
                ), "application/pdf"
            )
            // The read grant lets the viewer open the URI, and NO_HISTORY keeps the viewer off the
            // back stack.
            i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            val pm: PackageManager = observer.fragment.context!!.packageManager
            val list: List<ResolveInfo> = pm.queryIntentActivities(
                i,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // An empty query means no app can show PDFs, so a toast replaces startActivity.
            if (list.isNotEmpty()) {
                observer.fragment.startActivity(i)
            } else {
                Utils.showToast(observer.fragment.context, "No application exist to open PDF")
            }
        } else {
            Utils.showToast(observer.fragment.context, "Error Downloading File")
        }
    }
}
