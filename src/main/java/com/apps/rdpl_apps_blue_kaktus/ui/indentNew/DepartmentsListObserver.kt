/*
 * Receives the department list from a single request. In onSuccess, the list is handed to the
 * fragment's departmentList through postValue inside the callback itself, while hiding the dialog
 * and showing errors are scheduled onto the main thread as runnables.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class DepartmentsListObserver(
    val fragment: NewIndentFragment,
    val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<DepartmentModel>>() {


    override fun onSuccess(t: ArrayList<DepartmentModel>) {
        // postValue is used here because this callback is not itself a runnable on the main
        // thread.
        fragment.departmentList.postValue(t)
        AndroidSchedulers.mainThread().scheduleDirect(
            DepartmentsListSuccessRunnable(
                this
            )
        )
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(DepartmentsListErrorRunnable(this, e))
    }


}
