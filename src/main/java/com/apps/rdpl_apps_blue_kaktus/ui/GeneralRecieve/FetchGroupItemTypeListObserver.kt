/*
 * Receives the one-shot result of the item group type fetch and passes it to the main thread:
 * success goes to FetchGroupItemTypeListOnSuccessRunnable and failure to
 * FetchGroupItemTypeListOnErrorRunnable. Both runnables reach the view model through viewModel.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class FetchGroupItemTypeListObserver internal constructor(val viewModel: GeneralRecieveViewModel) :
    DisposableSingleObserver<ArrayList<ItemGroupTypeModel>>() {
    override fun onSuccess(itemGroupList: ArrayList<ItemGroupTypeModel>) {
        // scheduleDirect is needed because the Single may signal on a background thread, and the
        // runnable changes UI state.
        AndroidSchedulers.mainThread()
            .scheduleDirect(FetchGroupItemTypeListOnSuccessRunnable(this, itemGroupList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread()
            .scheduleDirect(FetchGroupItemTypeListOnErrorRunnable(this, e))
    }
}
