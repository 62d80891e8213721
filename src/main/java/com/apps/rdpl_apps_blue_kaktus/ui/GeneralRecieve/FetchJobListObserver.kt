/*
 * Receives the single job list result and moves it onto the main thread, passing success to
 * FetchJobListOnSuccessRunnable and errors to FetchJobListOnErrorRunnable. Both reach the view
 * model through viewModel.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class FetchJobListObserver internal constructor(val viewModel: GeneralRecieveViewModel):
    DisposableSingleObserver<ArrayList<JobModel>>() {

    override fun onSuccess(itemList: ArrayList<JobModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchJobListOnSuccessRunnable(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(FetchJobListOnErrorRunnable(this, e))
    }
}
