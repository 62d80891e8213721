/*
 * Posted to the main thread when the PDF generation request fails; hides the fragment's progress
 * dialog and shows the error's message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class OpenPdfErrorRunnable(private val observer: OpenPdfObserver, private val e: Throwable) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(observer.fragment.mProgressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
