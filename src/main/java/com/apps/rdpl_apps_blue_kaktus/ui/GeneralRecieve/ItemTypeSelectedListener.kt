/*
 * Handles picks on the item type spinner of GeneralRecieveInfoFragment, and reads and writes the
 * stored choice in the fragment's viewModel. A pick with the stored itemTypeCode is ignored. A
 * pick made while grItemList is unset is dropped. If grItemList already holds items, a dialog asks
 * before clearing it; if it is empty, the new type is stored at once. Either accepted path stores
 * the type first and then calls checkValidityAndFetchIssueList.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class ItemTypeSelectedListener(private val fragment: GeneralRecieveInfoFragment) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // The choice is read from the spinner, not from position; view!! throws if the fragment's
        // view is already gone.
        val itemTypeSpinner = fragment.view!!.findViewById<SearchableSpinner>(R.id.item_type_spinner)
        val itemType = itemTypeSpinner.selectedItem as ItemTypeModel

        // This check also ends the re-entry caused by Cancel: resetting the spinner to the stored
        // type fires this callback again, and it returns here.
        if(itemType.itemTypeCode == fragment.viewModel.selectedItemType.itemTypeCode){
            return
        }

        // While the list has never been set, the new pick is dropped and not stored.
        if(fragment.viewModel.grItemList.value == null)
            return
        if (fragment.viewModel.grItemList.value!!.isNotEmpty()) {
            val builder: AlertDialog.Builder? = fragment.context?.let {
                AlertDialog.Builder(it)
            }
            builder?.setMessage("Changing this will delete any added/modified items, Continue?")
                ?.setTitle("Change Selection")
            builder?.setPositiveButton("Yes") { dialogInterface, _ ->
                fragment.viewModel.grItemList.postValue(ArrayList())
                fragment.viewModel.selectedItemType = itemType
                fragment.checkValidityAndFetchIssueList()
            }
            // Moves the spinner back to the stored type so the screen matches
            // viewModel.selectedItemType again.
            builder?.setNegativeButton("Cancel") { dialogInterface, _ ->
                fragment.view!!.findViewById<SearchableSpinner>(R.id.item_type_spinner)
                    .setSelection(fragment.itemTypeAdapter.getPosition(fragment.viewModel.selectedItemType))
            }
            val dialog = builder?.create()
            dialog?.show()
        } else {
            fragment.viewModel.selectedItemType = itemType
            fragment.checkValidityAndFetchIssueList()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
