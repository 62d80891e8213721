/*
 * Opens the item search dialog for the selected job, general type, item type and item group. When
 * an item is picked, it stores the item, shows its name, closes the dialog and loads the stores
 * for that job and item. If no group is chosen yet, it only shows a toast.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.view.View
import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ItemButtonClickListener(val fragment: GeneralIssueItemsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An item group id of zero or less is treated as no group chosen.
        if (fragment.viewModel.selectedItemGroupType.itemGroupTypeId > 0) {
            // transData.itemType.itemTypeCode must be non-null, or the click throws before the
            // dialog opens.
            val dialog = GIitemDialogFragment(
                fragment.viewModel.selectedJob.jobId,
                fragment.transData.generalType.generalTypeId,
                fragment.transData.itemType.itemTypeCode!!,
                true,
                fragment.viewModel.selectedItemGroupType.itemGroupTypeId
            )
            dialog.fragmentInteraction = object : GIitemDialogFragment.FragmentInteraction {
                override fun onItemSelected(item: GIitemNameModel) {
                    fragment.viewModel.selectedItem = item
                    fragment.requireView().findViewById<TextView>(R.id.itemSearchTextView).text =
                        item.itemName
                    dialog.dismiss()
                    fragment.viewModel.fetchStoreList(
                        fragment.viewModel.selectedJob.jobId, item.itemId
                    )
                }

            }
            dialog.show(fragment.requireFragmentManager(), "Dialog")
        } else {
            Utils.showToast(fragment.context, "Select Item Group First")
        }
    }
}
