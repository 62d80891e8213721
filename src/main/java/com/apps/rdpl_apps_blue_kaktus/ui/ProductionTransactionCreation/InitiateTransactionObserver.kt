/*
 * Handles the result of creating a production transaction. The model is posted to the fragment's
 * response holder. Then, on the main thread, the progress dialog is hidden, the transaction number
 * and messages are copied into fragment fields, and PromptCreation is called with the new
 * trans_id. Errors hide the dialog and show the exception's message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.ProgressDialog
import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransCreationModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

internal class InitiateTransactionObserver(
    private val fragment: ProductionTransactionCreationFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ProdTransCreationModel>() {

    override fun onSuccess(submitgate: ProdTransCreationModel) {
        Log.d("flow", "Disposable Manager Success gate items")
        fragment.response.postValue(submitgate)
        Log.d("iii", fragment.response.value.toString())
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // Each field falls back to an empty string when response holds no value or the field
            // itself is null.
            fragment.transNo = fragment.response.value?.transno ?: ""
            fragment.message = fragment.response.value?.umess?: ""
            fragment.err = fragment.response.value?.message ?: ""

            fragment.PromptCreation(submitgate.trans_id)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
