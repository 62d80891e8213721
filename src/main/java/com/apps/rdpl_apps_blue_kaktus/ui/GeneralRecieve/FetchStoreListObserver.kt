/*
 * Receives the single store list result and schedules either FetchStoreListOnSuccessRunnable or
 * FetchStoreListOnErrorRunnable on the main thread. This is needed because the fetch may signal
 * from another thread and the runnables update UI state.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class FetchStoreListObserver internal constructor(val viewModel: GeneralRecieveViewModel): DisposableSingleObserver<ArrayList<StoreModel>>() {

    override fun onSuccess(itemList: ArrayList<StoreModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchStoreListOnSuccessRunnable(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchStoreListOnErrorRunnable(this, e))
    }
}
