/*
 * Handles the response that asks for a PDF to be generated. On the main thread it hides the
 * progress dialog and shows a toast when status is false. Otherwise it stores the returned URL on
 * the fragment and calls downloadPDF only when checkForPermission reports that the storage
 * permissions are granted.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.Manifest
import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class OpenPdfObserver(private val fragment: MaterialIssueNextFragment) :
    DisposableSingleObserver<PDFgenerateModel>() {
    override fun onSuccess(pdfgenerateModel: PDFgenerateModel) {
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(fragment.mProgressDialog)
                if (!pdfgenerateModel.status) {
                    Utils.showToast(fragment.context, "Unable to get pdf")
                    return
                }
                // The URL is stored before the permission check, so the fragment holds it however
                // the check turns out.
                fragment.mPDFurl = pdfgenerateModel.data.pdfUrl
                val requiredPermissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // PDF_DOWNLOAD_REQUEST_CODE is passed along with the permissions so that a result
                // for this request can be told apart.
                if (fragment.checkForPermission(requiredPermissions, fragment.PDF_DOWNLOAD_REQUEST_CODE)) {
                    fragment.downloadPDF(fragment.mPDFurl)
                }
            }
        })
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
