/*
 * Handles picks on vendor_spinner, whose items are ProcessorDeptModel entries stored as
 * viewModel.selectedDepartment. A pick matching the stored processorDeptId is ignored, and a pick
 * made while grItemList is unset is dropped. A non-empty grItemList is cleared only after the user
 * confirms. Once a department is stored, it calls checkValidityAndFetchIssueList, then loads the
 * service PO list when the id is above 0 or posts a one-entry placeholder otherwise.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class VendorSelectedListener(private val fragment: GeneralRecieveInfoFragment) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val departmentSpinner = fragment.view!!.findViewById<SearchableSpinner>(R.id.vendor_spinner)
        val department = departmentSpinner.selectedItem as ProcessorDeptModel
        // Ids are compared, not objects. The callback that follows Cancel's reset returns here.
        if(department.processorDeptId == fragment.viewModel.selectedDepartment.processorDeptId){
            return
        }

        if(fragment.viewModel.grItemList.value == null)
            return
        if (fragment.viewModel.grItemList.value!!.isNotEmpty()) {
            val builder: AlertDialog.Builder? = fragment.context?.let {
                AlertDialog.Builder(it)
            }
            builder?.setMessage("Changing this will delete any added items, Continue?")
                ?.setTitle("Change Selection")
            builder?.setPositiveButton("Yes") { dialogInterface, _ ->
                fragment.viewModel.grItemList.postValue(ArrayList())
                // selectedDepartment is set before checkValidityAndFetchIssueList runs, so the
                // fragment reads the new department.
                fragment.viewModel.selectedDepartment = department
                fragment.checkValidityAndFetchIssueList()

                // For example, an id of 5 calls getServicePOList(5). An id of 0, such as the
                // placeholder department, posts a single ServicePOModel with id 0.
                if (department.processorDeptId > 0) {
                    fragment.viewModel.getServicePOList(department.processorDeptId)
                } else {
                    fragment.viewModel.servicePOList.postValue(arrayListOf(ServicePOModel("Select Department/Processor First", 0)))
                }

            }
            // Resets vendor_spinner to the stored department, found through
            // departmentAdapter.getPosition.
            builder?.setNegativeButton("Cancel") { dialogInterface, _ ->
                fragment.view!!.findViewById<SearchableSpinner>(R.id.vendor_spinner)
                    .setSelection(fragment.departmentAdapter.getPosition(fragment.viewModel.selectedDepartment))
            }
            val dialog = builder?.create()
            dialog?.show()
        } else {
            // With an empty list nothing is lost, so the department is stored at once and the same
            // follow-up steps run.
            fragment.viewModel.selectedDepartment = department

            fragment.checkValidityAndFetchIssueList()

            if (department.processorDeptId > 0) {
                fragment.viewModel.getServicePOList(department.processorDeptId)
            } else {
                fragment.viewModel.servicePOList.postValue(arrayListOf(ServicePOModel("Select Department/Processor First", 0)))
            }

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
