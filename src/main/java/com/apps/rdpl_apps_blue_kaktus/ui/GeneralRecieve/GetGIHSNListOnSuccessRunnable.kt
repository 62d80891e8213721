/*
 * Main-thread success path for the HSN list fetch: it builds a list with a placeholder entry
 * followed by the fetched items, adds that list to hsnList and closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class GetGIHSNListOnSuccessRunnable internal constructor(private val o: GetGIHSNListObserver, private val itemList: ArrayList<GIHSNListModel>) : Runnable {
    override fun run() {
        if (itemList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        val list = ArrayList<GIHSNListModel>()
        if (itemList.isEmpty())
            list.add(GIHSNListModel("No Data Available", 0))
        else
            list.add(GIHSNListModel("Select Item", 0))
        list.addAll(itemList)
        // Unlike the other fetch results, nothing is posted here. The entries, placeholder
        // included, are appended to hsnList with addAll, so anything hsnList already holds stays
        // ahead of them.
        o.viewModel.hsnList.addAll(list)
        o.viewModel.hideProgressDialog()
    }
}
