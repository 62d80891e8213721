/*
 * Receives the PDF generation result or error and passes it to the matching success or error task
 * on the Android main thread, where the fragment's UI is changed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class OpenPdfObserver(val fragment: GeneralIssueItemsFragment) :
    DisposableSingleObserver<PDFgenerateModel>() {
    override fun onSuccess(pdfgenerateModel: PDFgenerateModel) {
        AndroidSchedulers.mainThread()
            .scheduleDirect(OpenPdfSuccessTask(this, pdfgenerateModel))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(OpenPdfErrorTask(this, e))
    }

}
