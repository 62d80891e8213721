/*
 * Hands the result of one asynchronous issue-item fetch to GeneralRecieveViewModel, running each
 * callback body on the Android main thread. Both success and error hide the view model's progress
 * dialog first.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRitemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class GRIssueItemsObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<GRitemModel>>(){
    override fun onSuccess(itemList: ArrayList<GRitemModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            viewModel.hideProgressDialog()
            // A null or empty list shows "No Items Available" and returns, so grItemList is not
            // updated for that result.
            if(itemList.isNullOrEmpty()){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            viewModel.grItemList.postValue(itemList)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            viewModel.hideProgressDialog()
            Utils.showError(viewModel.context, e.message)
        }
    }
}
