/*
 * Receives the single department list result and schedules GetDepartmentListOnSuccessRunnable or
 * GetDepartmentListOnErrorRunnable on the main thread. Both runnables use viewModel, exposed here,
 * to update the screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

internal class GetDepartmentListObserver internal constructor(val viewModel: GeneralRecieveViewModel):
    DisposableSingleObserver<ArrayList<ProcessorDeptModel>>() {

    override fun onSuccess(itemList: ArrayList<ProcessorDeptModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(GetDepartmentListOnSuccessRunnable(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(GetDepartmentListOnErrorRunnable(this, e))
    }
}
