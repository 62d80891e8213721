/*
 * Prepares the general type choices fetched for the receive screen. On success it puts a prompt
 * row first and posts the list to generalTypeList. On error it shows the throwable's message. Both
 * paths hide the view model's progress dialog on the Android main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class GeneralTypeListObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<GeneralTypeListModel>>(){
    override fun onSuccess(itemList: ArrayList<GeneralTypeListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if(itemList == null){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            val specialRow = ArrayList<GeneralTypeListModel>()
            // An empty result still yields one row, "No Data Available", so the posted list always
            // has at least one entry.
            if(itemList.isEmpty())
                specialRow.add(GeneralTypeListModel("No Data Available", 0))
            else
                specialRow.add(GeneralTypeListModel("Select General Type", 0))
            specialRow.addAll(itemList)
            viewModel.generalTypeList.postValue(specialRow)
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
