/*
 * Passes the save response's issue number, id and messages to the fragment's promptCreation on the
 * main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class InitiateTransactionSuccessRunnable(
    private val observer: InitiateTransactionObserver,
    private val responseObjectMIP: SaveApiResponseModelMIP
) : Runnable {

    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        // Hiding the dialog first closes it even when the fragment is no longer added and the
        // prompt is skipped.
        if (!observer.fragment.isAdded) return

        observer.fragment.promptCreation(responseObjectMIP.issueNo, responseObjectMIP.issueId, responseObjectMIP.userMsg, responseObjectMIP.message)
    }

}
