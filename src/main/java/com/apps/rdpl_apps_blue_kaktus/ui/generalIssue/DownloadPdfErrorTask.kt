/*
 * Runs on the main thread when the PDF download fails, clearing the progress flag and showing the
 * error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class DownloadPdfErrorTask(val observer: DownloadPdfObserver, val e: Throwable) : Runnable {
    override fun run() {
        observer.fragment.viewModel.showProgressDialog.postValue(false)
        Utils.showError(observer.fragment.context, e.message)
    }
}
