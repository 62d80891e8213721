/*
 * Receives the save API response, logs it and posts InitiateTransactionSuccessRunnable to the main
 * thread to show the result prompt. Failures are posted to InitiateTransactionErrorRunnable
 * instead. The progress dialog may be null and is only carried along so those runnables can hide
 * it.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class InitiateTransactionObserver(
    val fragment: MaterialIssueNextFragment,
    val progressDialog: ProgressDialog?
) : DisposableSingleObserver<SaveApiResponseModelMIP>() {

    override fun onSuccess(responseObjectMIP: SaveApiResponseModelMIP) {
        Timber.d("Saving API response: $responseObjectMIP")
        AndroidSchedulers.mainThread().scheduleDirect(InitiateTransactionSuccessRunnable(this, responseObjectMIP))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(InitiateTransactionErrorRunnable(this, e))
    }

}
