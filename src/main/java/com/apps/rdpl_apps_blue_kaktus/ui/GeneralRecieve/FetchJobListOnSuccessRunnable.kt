/*
 * Main-thread success path for the job fetch: it puts one placeholder JobModel ahead of the
 * fetched jobs, posts the combined list to jobList and closes the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import java.util.ArrayList

internal class FetchJobListOnSuccessRunnable internal constructor(private val o: FetchJobListObserver, private val itemList: ArrayList<JobModel>) : Runnable {
    override fun run() {
        if (itemList == null) {
            o.viewModel.hideProgressDialog()
            Utils.showError(o.viewModel.context, "No Items Available")
            return
        }
        // One fetched job yields two entries, "Select Job" and then the job; an empty result
        // yields only "No Data Available".
        val list = ArrayList<JobModel>()
        if (itemList.isEmpty())
            list.add(JobModel("No Data Available", 0))
        else
            list.add(JobModel("Select Job", 0))
        list.addAll(itemList)
        o.viewModel.jobList.postValue(list)
        o.viewModel.hideProgressDialog()
    }
}
