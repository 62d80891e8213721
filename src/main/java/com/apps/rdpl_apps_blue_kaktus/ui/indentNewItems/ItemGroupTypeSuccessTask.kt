/*
 * Fills the fragment's item_group_type_spinner on the main thread: a placeholder heads the fetched
 * groups, the adapter is refilled, and the spinner stays enabled only when a real group exists. A
 * null list shows an error instead, and both paths close the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import java.util.ArrayList

class ItemGroupTypeSuccessTask(private var observer: ItemGroupTypeObserver, private var itemGroupList:ArrayList<ItemGroupTypeModel>?):Runnable{
    override fun run() {

        if (itemGroupList != null)
        {
            var itemGroupTypeList = ArrayList<ItemGroupTypeModel>()

            // The placeholder text tells the user why nothing can be picked. An empty list gives
            // just No Data Available (size 1, spinner disabled), while two groups give Select
            // Group plus both groups (size 3, enabled).
            if (itemGroupList!!.isEmpty()) {
                itemGroupTypeList.add(ItemGroupTypeModel("No Data Available", 0))
            } else {
                itemGroupTypeList.add(ItemGroupTypeModel("Select Group", 0))
            }
            itemGroupTypeList.addAll(itemGroupList!!)

            // Clearing first keeps a repeat load from appending to the groups already shown.
            observer.fragment.itemGroupTypeAdapter.clear()
            observer.fragment.itemGroupTypeAdapter.addAll(itemGroupTypeList)
            var item_group_type_spinner =
                observer.fragment.view!!.findViewById(R.id.item_group_type_spinner) as SearchableSpinner
            item_group_type_spinner.isEnabled = true
            // Only the placeholder entry is present, so there is nothing to pick
            if (itemGroupTypeList.size == 1)
            {
                var item_group_type_spinner =
                    observer.fragment.view!!.findViewById(R.id.item_group_type_spinner) as SearchableSpinner
                item_group_type_spinner.isEnabled = false
            }

            DialogUtils.hideProgressDialog(observer.progressDialog)

        } else {
            DialogUtils.hideProgressDialog(observer.progressDialog)
            Utils.showError(observer.fragment.context, "No Item Group Available")
        }
    }
}
