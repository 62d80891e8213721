/*
 * Takes the process list from an RxJava Single and rebuilds the fragment's from-process adapter on
 * the main thread. A successful list replaces the adapter contents with a "Select Process"
 * placeholder followed by the fetched processes, then hides the progress dialog. On error, the
 * dialog is hidden and the exception message is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.PTprocessListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class FromProcessListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTprocessListModel>>() {
    override fun onSuccess(processList: ArrayList<PTprocessListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (processList==null){
                Utils.showError(fragment.context,"No Process list Found")
            }else{
                fragment.fromProcessAdapter.clear()
                // Placed before addAll so the placeholder takes index 0. With three fetched
                // processes the adapter ends with four rows.
                fragment.fromProcessAdapter.add(PTprocessListModel(0,"Select Process"))
                fragment.fromProcessAdapter.addAll(processList)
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
