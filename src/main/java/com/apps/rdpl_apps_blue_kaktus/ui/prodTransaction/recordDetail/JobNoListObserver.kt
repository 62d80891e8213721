/*
 * Takes the job number list from an RxJava Single and rebuilds the fragment's job number adapter
 * on the main thread. The adapter is cleared and a "Select Job No" placeholder is added, then the
 * fetched jobs. Every path, success or error, hides the progress dialog. Errors show the exception
 * message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.PTjobListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class JobNoListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTjobListModel>>() {
    override fun onSuccess(jobNoList: ArrayList<PTjobListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (jobNoList==null){
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context,"No Job no list Found")
            }else{
                fragment.jobNoAdapter.clear()
                // Added ahead of the fetched jobs so that position 0 always holds the prompt row.
                fragment.jobNoAdapter.add(PTjobListModel(0,"Select Job No"))
                fragment.jobNoAdapter.addAll(jobNoList)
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
