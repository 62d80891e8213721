/*
 * Receives the single HSN list result and schedules GetGIHSNListOnSuccessRunnable or
 * GetGIHSNListOnErrorRunnable on the main thread. Both runnables use viewModel, exposed here, to
 * update the screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class GetGIHSNListObserver internal constructor(val viewModel: GeneralRecieveViewModel):
    DisposableSingleObserver<ArrayList<GIHSNListModel>>() {

    override fun onSuccess(itemList: ArrayList<GIHSNListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(GetGIHSNListOnSuccessRunnable(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(GetGIHSNListOnErrorRunnable(this, e))
    }
}
