/*
 * Takes the department list from an RxJava Single and rebuilds the fragment's from-department
 * adapter with it on the main thread. A successful list replaces the adapter contents: placeholder
 * first, fetched entries after. Both success branches and the error path hide the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class FromDepartmentListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTdeptListModel>>() {
    override fun onSuccess(deptList: ArrayList<PTdeptListModel>) {
        // Adapter and dialog changes are posted to the main thread because the Single may deliver
        // on another thread.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (deptList==null){
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context,"No Job no list Found")
            }else{
                fragment.fromDeptAdapter.clear()
                // Added before addAll so the placeholder sits at index 0, the row
                // FromDepartmentAdapter disables.
                fragment.fromDeptAdapter.add(PTdeptListModel("Select Department ",0))
                fragment.fromDeptAdapter.addAll(deptList)
                DialogUtils.hideProgressDialog(progressDialog)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
