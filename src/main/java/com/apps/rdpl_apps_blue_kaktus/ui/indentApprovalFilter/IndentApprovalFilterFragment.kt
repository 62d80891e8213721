/*
 * Indent approval filter screen, built on ListFilterFragment under ChipTheme with the shared
 * indent date keys. onViewCreated seeds the item id and the approved chip from the preferences,
 * binds the item search and fills the department spinner. departmentId and itemId then follow the
 * user's choices until Apply stores them with the chip state, after which the base class pops the
 * screen and calls the callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApprovalFilter

import android.os.Bundle
import android.view.View
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.base.ListFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip

/**
 * Filter of the indent approval list: dates, department, item and the already-approved flag,
 * stored in the preferences IndentApprovalFragment reads (and Utils.resetIndentFilter clears).
 */
class IndentApprovalFilterFragment :
    ListFilterFragment(R.layout.fragment_indent_approval_filter, "indent_from_date", "indent_to_date", chipTheme = true) {

    /**
     * Empty until the spinner reports a choice; the placeholder department's empty id keeps it
     * empty.
     */
    private var departmentId = ""
    private var itemId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeded from the stored id, so Apply without a new item search keeps the previous item.
        itemId = SharedPreference.getStringPreference(context, "indent_item_id")
        requireView().findViewById<Chip>(R.id.chipApproved).isChecked =
            SharedPreference.getBooleanPreference(context, "indent_approved_filter")
        bindItemSearch { itemId = it }
        // The id stored under "indent_department_id" preselects the spinner, and onChoice copies
        // each selected id into departmentId.
        loadChoices(ServiceGenerator.getInstance().services.getDepartments(Utils.getBasicParams(context)),
            DepartmentModel("", "Please select department."), R.id.spDepartment, "indent_department_id",
            { it.departmentId }) { departmentId = it }
    }

    override fun saveFilter() {
        SharedPreference.setStringPreference(context, "indent_department_id", departmentId)
        SharedPreference.setStringPreference(context, "indent_item_id", itemId)
        SharedPreference.setBooleanPreference(context, "indent_approved_filter",
            requireView().findViewById<Chip>(R.id.chipApproved).isChecked)
    }

    /**
     * The same reset the indent list filter uses; both screens share the indent date, department
     * and item keys.
     */
    override fun resetFilter() = Utils.resetIndentFilter(context)

    /**
     * callback must be set by now; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    override fun onFilterApplied() = callback.onIndentApprovalFilterApply()

    override fun onFilterCleared() = callback.onIndentApprovalFilterClear()

    /** Set through setIndentApprovalFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: IndentApprovalFilterCallBack

    interface IndentApprovalFilterCallBack {
        fun onIndentApprovalFilterApply()

        fun onIndentApprovalFilterClear()
    }

    /**
     * Must be called before the user can press Apply or Clear.
     */
    fun setIndentApprovalFilterFragment(callback: IndentApprovalFilterCallBack) {
        this.callback = callback
    }
}
