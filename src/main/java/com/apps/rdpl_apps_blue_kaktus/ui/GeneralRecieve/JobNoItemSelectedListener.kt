/*
 * Handles a new pick on the job number spinner of GeneralRecieveInfoFragment. The job is stored as
 * selectedJobNo, then checkValidityAndFetchIssueList runs so the issue list follows the job. If
 * grItemList holds items, a dialog gates this: Yes clears the items first, and Cancel returns the
 * spinner to the stored job through jobNOAdapter. While grItemList has no value, nothing happens.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

internal class JobNoItemSelectedListener(private val fragment: GeneralRecieveInfoFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item: JobModel = fragment.view!!.findViewById<SearchableSpinner>(R.id.job_no_spinner).selectedItem as JobModel
        // Comparing by jobId makes a reselection of the stored job, such as the one Cancel
        // performs, a no-op.
        if (item.jobId == fragment.viewModel.selectedJobNo.jobId) return
        fragment.viewModel.grItemList.value?.let {
            if (it.isNotEmpty()) {
                val builder: AlertDialog.Builder? = fragment.context?.let { AlertDialog.Builder(it) }
                builder?.setMessage("Changing this will delete any added/modified items, Continue?")
                    ?.setTitle("Change Selection")
                builder?.apply {
                    setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, id ->
                            fragment.viewModel.grItemList.postValue(arrayListOf())
                            fragment.viewModel.selectedJobNo = item
                            fragment.checkValidityAndFetchIssueList()
                        })
                    setNegativeButton("Cancel",
                        DialogInterface.OnClickListener { dialog, id ->
                            fragment.view!!.findViewById<SearchableSpinner>(R.id.job_no_spinner).setSelection(
                                fragment.jobNOAdapter.getPosition(
                                    fragment.viewModel.selectedJobNo
                                )
                            )
                        })
                }
                // A null context yields no builder, and the pick is silently dropped.
                builder?.create()?.show()
            } else {
                fragment.viewModel.selectedJobNo = item
                fragment.checkValidityAndFetchIssueList()
            }
        }

    }

}
