/*
 * Receives the result of one item-list request and hands either the list or the error, together
 * with this observer, to a runnable scheduled on the Android main thread, so that work runs there
 * rather than on the emitting thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ItemModelMIP

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ItemsListObserver(val fragment: MaterialIssueNextFragment, val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<ItemModelMIP>>() {
    override fun onSuccess(jsonarray: ArrayList<ItemModelMIP>) {
        AndroidSchedulers.mainThread().scheduleDirect(RefreshItemsSuccessRunnable(this, jsonarray))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(RefreshItemsErrorRunnable(this, e))
    }
}
