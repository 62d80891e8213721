/*
 * Loads the other-charge types for the prompt. The list is posted to otherTypesList. On the main
 * thread, the progress dialog is hidden and each item's type and accid are appended to
 * fragment.types and fragment.accid.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.ProgressDialog
import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

internal class LoadPromptDataObserver(
    private val fragment: ProductionTransactionCreationFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<OtherChargesTypeModel>>() {

    override fun onSuccess(t: ArrayList<OtherChargesTypeModel>) {
        fragment.otherTypesList.postValue(t)
        Log.d("wwwww", fragment.otherTypesList.value.toString())
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // types and accid stay aligned by index, with entry i of each coming from the same
            // item. The !! throws if otherTypesList has no value yet, and repeated loads append
            // duplicate entries.
            for (item in fragment.otherTypesList.value!!) {
                fragment.types.add(item.type)
                fragment.accid.add(item.accid)
            }
        }
    }
    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            Log.d("flow", "error in store load")
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
