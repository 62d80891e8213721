/*
 * Handles the reply to a PDF generation request and posts all UI work to the Android main thread.
 * On success, it hides the fragment's progress dialog and stores the returned URL on the fragment.
 * It then starts the download if storage permissions pass, and otherwise shows a toast. Errors go
 * to OpenPdfErrorTask.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.Manifest

import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

internal class OpenPdfObserver(private val fragment: ProductionTransactionCreationFragment) : DisposableSingleObserver<PDFgenerateModel>() {

    override fun onSuccess(pdfgenerateModel: PDFgenerateModel) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(fragment.mProgressDialog)
            // The progress dialog is already hidden at this point, so it closes whether the status
            // is true or false.
            if (pdfgenerateModel.status) {
                fragment.mPDFurl = pdfgenerateModel.data.pdfUrl
                val permissions = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                // Download only once the storage permissions are granted
                if (fragment.checkForPermission(permissions, fragment.PDF_DOWNLOAD_REQUEST_CODE))
                    fragment.downloadPDF(fragment.mPDFurl)
            } else {
                Utils.showToast(fragment.context, "Unable to get pdf")
            }
        }
    }

    override fun onError(e: Throwable) {
        // Error handling is also posted to the main thread instead of being run inline.
        AndroidSchedulers.mainThread().scheduleDirect(OpenPdfErrorTask(fragment, e))
    }
}
