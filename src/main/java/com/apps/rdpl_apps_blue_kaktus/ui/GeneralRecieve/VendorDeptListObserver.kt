/*
 * Receives the vendor list from a Single and, on the main thread, puts a placeholder entry at the
 * front before posting the list to the view model's vendorDeptList and closing its progress
 * dialog. The placeholder reads "No Data Available" for an empty result and "Select Vendor"
 * otherwise. Errors also close the dialog and show the exception message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRvendorModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import java.util.ArrayList

class VendorDeptListObserver(private val viewModel: GeneralRecieveViewModel) : DisposableSingleObserver<ArrayList<GRvendorModel>>() {
    override fun onSuccess(itemList: ArrayList<GRvendorModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (itemList == null) {
                viewModel.hideProgressDialog()
                Utils.showError(viewModel.context, "No Items Available")
                return@scheduleDirect
            }

            val venderList = ArrayList<GRvendorModel>()
            if (itemList.isEmpty()) {
                venderList.add(GRvendorModel("No Data Available",0))
            }else {
                venderList.add(GRvendorModel("Select Vendor",0))
            }
            // Because the placeholder sits at index 0, the real vendors start at index 1 of the
            // posted list.
            venderList.addAll(itemList)
            viewModel.vendorDeptList.postValue(venderList)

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
