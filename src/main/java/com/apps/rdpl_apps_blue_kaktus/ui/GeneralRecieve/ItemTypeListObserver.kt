/*
 * Builds the item type choices from a fetched list and posts them to itemTypeList on the shared
 * view model, with all UI work run on the Android main thread. Errors are shown through
 * Utils.showError, and the progress dialog is hidden either way.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ItemTypeListObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<ItemTypeModel>>(){
    override fun onSuccess(itemList: ArrayList<ItemTypeModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if(itemList == null){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            // The leading row has a null second value, unlike the 0 used in the issue and service
            // PO rows. Fetched items follow in their received order.
            val specialRow = ArrayList<ItemTypeModel>()
            if(itemList.isEmpty())
                specialRow.add(ItemTypeModel("No Data Available", null))
            else
                specialRow.add(ItemTypeModel("Select Item Type", null))
            specialRow.addAll(itemList)
            viewModel.itemTypeList.postValue(specialRow)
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
