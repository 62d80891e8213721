/*
 * On the main thread, opens the written PDF in an external viewer. It shows a toast instead when
 * the write failed or no installed app can handle PDFs.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import java.io.File

class DownloadPdfSuccessTask(val observer: DownloadPdfObserver, val result: Pair<Boolean, File?>) :
    Runnable {
    override fun run() {
        observer.fragment.viewModel.showProgressDialog.postValue(false)
        // The body was written to disk, off the main thread, before this task was posted. The file
        // is used only when the write reports success.
        val (res, mFile) = result
        if (res) {
            val intent = Intent(Intent.ACTION_VIEW)
            // The file goes through a FileProvider authority, which must match the provider
            // declared for the app, so the viewer gets a content URI instead of a file path.
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    observer.fragment.context!!, "com.apps.rdpl_apps_blue_kaktus.provider", mFile!!
                ), "application/pdf"
            )
            // The viewer is given read access to that URI, and NO_HISTORY keeps it out of the back
            // stack once the user leaves it.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
            val pm = observer.fragment.context!!.packageManager
            val list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list.isNotEmpty()) {
                observer.fragment.startActivity(intent)
            } else {
                Utils.showToast(observer.fragment.context, "No application exist to open PDF")
            }
        } else {
            Utils.showToast(observer.fragment.context, "Error Downloading File")
        }
    }
}
