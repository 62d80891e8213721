/*
 * Main-thread success path for the department fetch: it builds a fresh list headed by one
 * placeholder ProcessorDeptModel and followed by the fetched departments. It posts that list to
 * departmentList and then closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class GetDepartmentListOnSuccessRunnable internal constructor(private val o: GetDepartmentListObserver, private val itemList: ArrayList<ProcessorDeptModel>) : Runnable {
    override fun run() {
        if (itemList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        // Example: four departments give five entries, with "Select Department" at index 0; an
        // empty result gives only "No Data Available".
        val list = ArrayList<ProcessorDeptModel>()
        if (itemList.isEmpty())
            list.add(ProcessorDeptModel("No Data Available", 0))
        else
            list.add(ProcessorDeptModel("Select Department", 0))
        list.addAll(itemList)
        o.viewModel.departmentList.postValue(list)
        o.viewModel.hideProgressDialog()
    }
}
