/*
 * Takes the to-department list from an RxJava Single and rebuilds the fragment's to-department
 * adapter on the main thread. The adapter gets a placeholder followed by the fetched departments.
 * The to-department spinner is then reset to that placeholder. Every path hides the progress
 * dialog, and errors show the exception message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ToDepartmentListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTdeptListModel>>() {
    override fun onSuccess(toDeptList: ArrayList<PTdeptListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect{
            if (toDeptList==null){
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context,"No Record Detail Found")
            }else{
                fragment.toDeptAdapter.clear()
                // Goes in before the fetched entries so index 0 is the prompt the spinner is reset
                // to below.
                fragment.toDeptAdapter.add(PTdeptListModel("Select Department", 0))
                fragment.toDeptAdapter.addAll(toDeptList)
                // The spinner is looked up from the fragment's view, which must exist at this
                // point.
                val toDeptSpinner: SearchableSpinner = fragment.view!!.findViewById<SearchableSpinner>(R.id.toDepartmentSpinner)
                // Returns the spinner to the placeholder so no pick from an earlier list carries
                // over. For example, index 4 chosen in a six-row list would otherwise point at
                // another department, or past the end of a shorter list.
                toDeptSpinner.setSelection(0)
                DialogUtils.hideProgressDialog(progressDialog)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect{
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
