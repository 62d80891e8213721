/*
 * Handles the result of saving a material issue. It logs the response, then on the main thread
 * hides the progress dialog and hands the issue number, id, user message and message to the
 * fragment's promptCreation.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.SaveApiResponseModelMI
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class InitiateTransactionObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) :
    DisposableSingleObserver<SaveApiResponseModelMI>() {
    override fun onSuccess(responseObjectMI: SaveApiResponseModelMI) {
        Timber.d("Saving API response: $responseObjectMI")
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(progressDialog)
                // The dialog is hidden before this check, so it is dismissed even when the
                // fragment has been detached; only the prompt is skipped then.
                if (!fragment.isAdded) return
                fragment.promptCreation(responseObjectMI.issueNo, responseObjectMI.issueId, responseObjectMI.userMsg, responseObjectMI.message)
            }
        })
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context, e.message)
            }
        })
    }
}
