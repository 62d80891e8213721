/*
 * Main-thread success path for the item name fetch: it copies the fetched items behind a
 * placeholder GIitemNameModel whose other fields are zero, false or empty. It then posts the list
 * to itemNameList and closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class FetchItemNameListOnSuccessRunnable internal constructor(private val o: FetchItemNameListObserver, private val itemList: ArrayList<GIitemNameModel>) : Runnable {
    override fun run() {
        if (itemList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        // Two fetched items become three entries, with "Select item" first; no items leave just
        // "No Data Available".
        val list = ArrayList<GIitemNameModel>()
        if (itemList.isEmpty())
            list.add(GIitemNameModel(0, "No Data Available", 0, false, "", 0))
        else
            list.add(GIitemNameModel(0, "Select item", 0, false, "", 0))
        list.addAll(itemList)
        o.viewModel.itemNameList.postValue(list)
        o.viewModel.hideProgressDialog()
    }
}
