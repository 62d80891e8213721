/*
 * Receives the service PO list fetched for the receive screen and posts it to servicePOList with a
 * prompt row first, then hides the progress dialog. A failure hides the dialog and shows the error
 * message. Each callback body runs on the Android main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ServicePOListObserver(val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<ServicePOModel>>(){
    override fun onSuccess(itemList: ArrayList<ServicePOModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if(itemList == null){
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }
            // With three fetched entries the posted list has four rows, the first being "Select
            // Service PO" with id 0.
            val specialRow = ArrayList<ServicePOModel>()
            if(itemList.isEmpty())
                specialRow.add(ServicePOModel("No Data Available", 0))
            else
                specialRow.add(ServicePOModel("Select Service PO", 0))
            specialRow.addAll(itemList)
            viewModel.servicePOList.postValue(specialRow)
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
