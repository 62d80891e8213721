/*
 * Receives the fetched trans type list, adds a prompt row in front and posts it to transTypeList
 * on GeneralRecieveViewModel. Each callback body runs on the Android main thread, so the dialog
 * and error handling happen on the UI thread. The dialog is hidden after the list is posted.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class TransTypeListObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<TransTypeModel>>(){
    override fun onSuccess(itemList: ArrayList<TransTypeModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if(itemList == null){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            val specialRow = ArrayList<TransTypeModel>()
            // Empty input posts a single "No Data Available" row with a null second value, so the
            // selector still has something to show.
            if(itemList.isEmpty())
                specialRow.add(TransTypeModel("No Data Available", null))
            else
                specialRow.add(TransTypeModel("Select Trans Type", null))
            specialRow.addAll(itemList)
            viewModel.transTypeList.postValue(specialRow)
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
