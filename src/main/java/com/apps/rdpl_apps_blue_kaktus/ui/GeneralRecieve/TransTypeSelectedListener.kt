/*
 * Handles picks on the trans type spinner. A pick with the stored transTypeCode is ignored, and a
 * pick made while grItemList is unset is dropped. Otherwise the type is stored, after a
 * confirmation dialog that also clears grItemList, or at once when that list is empty. After
 * storing, it refreshes departmentList for the chosen trans type and the stored general type, or
 * posts a one-entry placeholder naming the choice still missing. The confirm path and the direct
 * path repeat the same three-way branch, so a change to one needs the same change in the other.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class TransTypeSelectedListener(private val fragment: GeneralRecieveInfoFragment) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val transTypeSpinner = fragment.view!!.findViewById<SearchableSpinner>(R.id.trans_type_spinner)
        val transType = transTypeSpinner.selectedItem as TransTypeModel

        // Codes are compared, not objects. When Cancel resets the spinner, the repeated callback
        // returns here.
        if(transType.transTypeCode == fragment.viewModel.selectedTransType.transTypeCode){
            return
        }

        if(fragment.viewModel.grItemList.value == null)
            return
        // A non-empty list means items would be lost, so the user must confirm before anything
        // changes.
        if (fragment.viewModel.grItemList.value!!.isNotEmpty()) {
            val builder: AlertDialog.Builder? = fragment.context?.let {
                AlertDialog.Builder(it)
            }
            builder?.setMessage("Changing this will delete any added items, Continue?")
                ?.setTitle("Change Selection")
            builder?.setPositiveButton("Yes") { dialogInterface, _ ->
                fragment.viewModel.grItemList.postValue(ArrayList())
                fragment.viewModel.selectedTransType = transType

                // For example, with generalTypeId 3 and a non-null code, getDepartmentList(3,
                // code) is called. With id 3 and a null code, the "Select Trans Type First" entry
                // is posted. With an id of 0 or below, "Select General Type First" is posted
                // whatever the code is.
                if (transType.transTypeCode != null && fragment.viewModel.selectedGeneralType.generalTypeId > 0) {
                    fragment.viewModel.getDepartmentList(
                        fragment.viewModel.selectedGeneralType.generalTypeId,
                        transType.transTypeCode!!
                    )
                } else if (fragment.viewModel.selectedGeneralType.generalTypeId > 0) {
                    // The placeholder has processorDeptId 0, which VendorSelectedListener's check
                    // for an id above 0 rejects.
                    fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select Trans Type First", 0)))
                } else {
                    fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select General Type First", 0)))
                }

            }
            // Restores the spinner to the stored trans type; the callback this fires stops at the
            // code check.
            builder?.setNegativeButton("Cancel") { dialogInterface, _ ->
                fragment.view!!.findViewById<SearchableSpinner>(R.id.trans_type_spinner)
                    .setSelection(fragment.transTypeAdapter.getPosition(fragment.viewModel.selectedTransType))
            }
            val dialog = builder?.create()
            dialog?.show()
        } else {
            // With an empty list nothing can be lost, so the type is stored without a dialog.
            fragment.viewModel.selectedTransType = transType

            if (transType.transTypeCode != null && fragment.viewModel.selectedGeneralType.generalTypeId > 0) {
                fragment.viewModel.getDepartmentList(
                    fragment.viewModel.selectedGeneralType.generalTypeId,
                    transType.transTypeCode!!
                )
            } else if (fragment.viewModel.selectedGeneralType.generalTypeId > 0) {
                fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select Trans Type First", 0)))
            } else {
                fragment.viewModel.departmentList.postValue(arrayListOf(ProcessorDeptModel("Select General Type First", 0)))
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
