/*
 * Receives the PDF generation result and hands it, or the error, to a runnable posted to the main
 * thread, because both runnables change the fragment's UI.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class OpenPdfObserver(val fragment: MaterialIssueNextFragment) : DisposableSingleObserver<PDFgenerateModel>() {

    override fun onSuccess(pdfgenerateModel: PDFgenerateModel) {
        AndroidSchedulers.mainThread().scheduleDirect(OpenPdfSuccessRunnable(this, pdfgenerateModel))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(OpenPdfErrorRunnable(this, e))
    }

}
