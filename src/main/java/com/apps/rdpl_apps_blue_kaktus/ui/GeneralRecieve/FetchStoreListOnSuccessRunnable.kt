/*
 * Main-thread success path for the store fetch: it puts a placeholder StoreModel, built with 0
 * followed by its label, ahead of the fetched stores. It then posts the result to storeList and
 * closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class FetchStoreListOnSuccessRunnable internal constructor(private val o: FetchStoreListObserver, private val itemList: ArrayList<StoreModel>) : Runnable {
    override fun run() {
        if (itemList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        // Example: five stores give six entries headed by "Select Store"; no stores give only "No
        // Data Available".
        val list = ArrayList<StoreModel>()
        if (itemList.isEmpty())
            list.add(StoreModel(0, "No Data Available"))
        else
            list.add(StoreModel(0, "Select Store"))
        list.addAll(itemList)
        o.viewModel.storeList.postValue(list)
        o.viewModel.hideProgressDialog()
    }
}
