/*
 * Handles a new pick on the issue number spinner by storing it as the view model's
 * selectedIssueNo. If grItemList already has items, a dialog asks first: Yes empties the list and
 * stores the issue, and Cancel returns the spinner to the stored issue. Unlike the type and job
 * listeners, no fetch follows the change.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.IssueModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

internal class IssueNoItemSelectedListener(private val fragment: GeneralRecieveInfoFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item: IssueModel = fragment.view!!.findViewById<SearchableSpinner>(R.id.issue_no_spinner).selectedItem as IssueModel
        // Matching issueId means no change, so the spinner reset done by Cancel ends here.
        if (item.issueId == fragment.viewModel.selectedIssueNo.issueId) return
        // A null list leaves the pick unstored; an empty list stores it immediately.
        fragment.viewModel.grItemList.value?.let {
            if (it.isNotEmpty()) {
                val builder: AlertDialog.Builder? = fragment.context?.let { AlertDialog.Builder(it) }
                builder?.setMessage("Changing this will delete any added/modified items, Continue?")
                    ?.setTitle("Change Selection")
                builder?.apply {
                    setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, id ->
                            fragment.viewModel.grItemList.postValue(arrayListOf())
                            fragment.viewModel.selectedIssueNo= item
                        })
                    setNegativeButton("Cancel",
                        DialogInterface.OnClickListener{ dialog, id ->
                            fragment.view!!.findViewById<SearchableSpinner>(R.id.issue_no_spinner).setSelection(
                                fragment.issueNoAdapter.getPosition(fragment.viewModel.selectedIssueNo)
                            )
                        })
                }
                // Without a context the builder is null, so nothing is shown and the pick is not
                // stored.
                val dialog: AlertDialog? = builder?.create()
                dialog?.show()
            } else {
                fragment.viewModel.selectedIssueNo= item
            }
        }
    }

}
