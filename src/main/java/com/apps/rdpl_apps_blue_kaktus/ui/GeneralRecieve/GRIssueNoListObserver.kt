/*
 * Turns a fetched list of issue numbers into rows for a selection list in GeneralRecieveViewModel.
 * All work runs on the Android main thread. The progress dialog is hidden on every outcome, and on
 * success only after issueNoList has been posted.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.IssueModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class GRIssueNoListObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<IssueModel>>(){
    override fun onSuccess(itemList: ArrayList<IssueModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if(itemList == null){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            // A prompt row with id 0 heads the list, so index 0 is a label, not a real issue. For
            // example, two fetched issues give three rows.
            val specialRow = ArrayList<IssueModel>()
            if(itemList.isEmpty())
                specialRow.add(IssueModel("No Data Available", 0))
            else
                specialRow.add(IssueModel("Select Issue No.", 0))
            specialRow.addAll(itemList)
            viewModel.issueNoList.postValue(specialRow)
            viewModel.hideProgressDialog()
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            viewModel.hideProgressDialog()
            Utils.showError(viewModel.context, e.message)
        }
    }
}
