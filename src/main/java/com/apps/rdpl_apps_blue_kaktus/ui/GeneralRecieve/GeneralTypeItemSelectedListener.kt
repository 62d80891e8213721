/*
 * Reacts to a new pick on the general type spinner of GeneralRecieveInfoFragment by updating the
 * fragment's view model. If grItemList already holds items, the change waits on a confirmation
 * dialog: Yes clears the list and applies the type, and Cancel puts the spinner back on the stored
 * type. Applying a type stores it and calls checkValidityAndFetchIssueList. It then either
 * requests departments for the type and stored trans type, or posts a one-entry placeholder
 * department list.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

internal class GeneralTypeItemSelectedListener(private val fragment: GeneralRecieveInfoFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads the pick from the spinner in the fragment's view, not from position; view!! throws
        // if the fragment has no view.
        val item: GeneralTypeListModel =
            fragment.view!!.findViewById<SearchableSpinner>(R.id.general_type_spinner).selectedItem as GeneralTypeListModel
        // Equal ids mean no change, so the reselection done by Cancel returns here, if it fires
        // this listener, instead of reopening the dialog.
        if (item.generalTypeId == fragment.viewModel.selectedGeneralType.generalTypeId) return
        // While grItemList has no value, the pick is neither stored nor confirmed; an empty list
        // applies it at once.
        fragment.viewModel.grItemList.value?.let {
            if (it.isNotEmpty()) {
                val builder: AlertDialog.Builder? = fragment.context?.let { AlertDialog.Builder(it) }
                builder?.setMessage("Changing this will delete any added items, Continue?")
                    ?.setTitle("Change Selection")
                builder?.apply {
                    setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, id ->
                            fragment.viewModel.grItemList.postValue(arrayListOf())
                            fragment.viewModel.selectedGeneralType = item
                            fragment.checkValidityAndFetchIssueList()
                            // Only ids above zero lead to a department fetch; zero or below posts
                            // the "Select General Type First" placeholder with id 0.
                            if(item.generalTypeId>0){
                                // The fetch needs both the general type id and a trans type code;
                                // without a stored code, a placeholder entry asks for one.
                                if(fragment.viewModel.selectedTransType.transTypeCode!=null) {
                                    fragment.viewModel.getDepartmentList(item.generalTypeId,fragment.viewModel.selectedTransType.transTypeCode!!)
                                }else{
                                    fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select Trans Type First",0)))
                                }
                            }else{
                                fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select General Type First",0)))
                            }
                        })
                    setNegativeButton("Cancel",
                        DialogInterface.OnClickListener { dialog, id ->
                            fragment.view!!.findViewById<SearchableSpinner>(R.id.general_type_spinner).setSelection(
                                fragment.generalTypeAdapter.getPosition(fragment.viewModel.selectedGeneralType))
                        })

                }
                // With no context the builder is null, so no dialog appears and the pick is
                // dropped.
                val dialog: AlertDialog? = builder?.create()
                dialog?.show()
            } else {
                // These are the same steps as the Yes button; a change to one block must be made
                // in the other too.
                fragment.viewModel.selectedGeneralType = item
                fragment.checkValidityAndFetchIssueList()
                if(item.generalTypeId>0){
                    if(fragment.viewModel.selectedTransType.transTypeCode!=null) {
                        fragment.viewModel.getDepartmentList(item.generalTypeId,fragment.viewModel.selectedTransType.transTypeCode!!)
                    }else{
                        fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select Trans Type First",0)))
                    }
                }else{
                    fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select General Type First",0)))
                }
            }
        }
    }

}
