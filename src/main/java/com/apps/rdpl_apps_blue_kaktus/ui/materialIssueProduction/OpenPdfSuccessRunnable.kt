/*
 * Handles the PDF generation result on the main thread. A false status ends with a toast.
 * Otherwise the URL is stored on the fragment, and the download starts once storage permissions
 * are held.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.Manifest
import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class OpenPdfSuccessRunnable(private val observer: OpenPdfObserver, private val pdfgenerateModel: PDFgenerateModel) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(observer.fragment.mProgressDialog)
        if (!pdfgenerateModel.status) {
            Utils.showToast(observer.fragment.context, "Unable to get pdf")
            return
        }
        observer.fragment.mPDFurl = pdfgenerateModel.data.pdfUrl

        val perms: Array<String> =
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

        // When checkForPermission returns false, no download starts here; the request code ties
        // any later permission result to the PDF download.
        if (observer.fragment.checkForPermission(
                perms,
                observer.fragment.PDF_DOWNLOAD_REQUEST_CODE
            )
        ) {
            observer.fragment.downloadPDF(observer.fragment.mPDFurl)
        }
    }
}
