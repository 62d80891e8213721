/*
 * Posted to the main thread when the save transaction call fails; hides the observer's progress
 * dialog and shows the error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class InitiateTransactionErrorRunnable(
    private val observer: InitiateTransactionObserver,
    private val e: Throwable
) : Runnable {

    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }

}
