/*
 * Receives the single result of the item name fetch and schedules a matching success or failure
 * runnable on the main thread. Each runnable reads viewModel from this observer.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class FetchItemNameListObserver internal constructor(val viewModel: GeneralRecieveViewModel): DisposableSingleObserver<ArrayList<GIitemNameModel>>() {

    override fun onSuccess(itemList: ArrayList<GIitemNameModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchItemNameListOnSuccessRunnable(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchItemNameListOnErrorRunnable(this, e))
    }
}
