/*
 * When the response status is true, stores the PDF URL on the fragment and downloads it if the
 * fragment's storage permission check passes. A false status only shows a toast.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.Manifest
import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class OpenPdfSuccessTask(
    val observer: OpenPdfObserver, val pdfgenerateModel: PDFgenerateModel
) : Runnable {
    override fun run() {
        observer.fragment.viewModel.showProgressDialog.postValue(false)
        if (pdfgenerateModel.status) {
            observer.fragment.apply {
                // The URL is stored before the check, so it is set on the fragment even when
                // checkForPermission returns false and downloadPDF is skipped.
                mPDFurl = pdfgenerateModel.data.pdfUrl
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (checkForPermission(
                        permissions,
                        PDF_DOWNLOAD_REQUEST_CODE
                    )
                ) {
                    downloadPDF(mPDFurl)
                }
            }
        } else {
            Utils.showToast(observer.fragment.context, "Unable to get pdf")
        }
    }
}
