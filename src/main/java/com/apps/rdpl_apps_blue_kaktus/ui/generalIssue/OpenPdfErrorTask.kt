/*
 * On the main thread, clears the progress flag and shows the failed PDF request's error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class OpenPdfErrorTask(val observer: OpenPdfObserver, val e: Throwable) : Runnable {
    override fun run() {
        observer.fragment.viewModel.showProgressDialog.postValue(false)
        Utils.showError(observer.fragment.context, e.message)
    }
}
