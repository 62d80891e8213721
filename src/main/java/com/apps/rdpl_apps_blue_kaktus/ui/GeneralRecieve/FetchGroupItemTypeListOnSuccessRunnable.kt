/*
 * Main-thread success path for the group type fetch: it puts one placeholder entry ahead of the
 * fetched groups, publishes the new list to itemGroupTypeList and closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class FetchGroupItemTypeListOnSuccessRunnable internal constructor(
        private val o: FetchGroupItemTypeListObserver,
        private val itemGroupList: java.util.ArrayList<ItemGroupTypeModel>
) : Runnable {

    override fun run() {
        if (itemGroupList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        // Example: three fetched groups give four entries, with "Select Group" at index 0; an
        // empty result gives only "No Data Available".
        val list = ArrayList<ItemGroupTypeModel>()
        if (itemGroupList.isEmpty()) {
            list.add(ItemGroupTypeModel("No Data Available", 0))
        } else {
            list.add(ItemGroupTypeModel("Select Group", 0))
        }
        list.addAll(itemGroupList)
        // postValue hands the list to observers in a later main-thread task, so the dialog is
        // hidden before they see it.
        o.viewModel.itemGroupTypeList.postValue(list)
        o.viewModel.hideProgressDialog()
    }
}
