/*
 * Indent list filter screen, built on ListFilterFragment under ChipTheme with the shared indent
 * date keys. onViewCreated seeds the item id and the ongoing and completed chips from the
 * preferences, binds the item search and fills the department spinner. departmentId and itemId
 * then track the user's choices until Apply stores them with both chip states; the base class then
 * pops the screen and calls the callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentFilter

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
 * Filter of the indent list: dates, department, item and the ongoing / completed flags, stored in
 * the preferences IndentListFragment reads (and Utils.resetIndentFilter clears).
 */
class IndentFilterFragment :
    ListFilterFragment(R.layout.fragment_indent_filter, "indent_from_date", "indent_to_date", chipTheme = true) {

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
        requireView().findViewById<Chip>(R.id.chipOngoing).isChecked =
            SharedPreference.getBooleanPreference(context, "indent_ongoing")
        // The two chips are stored under separate keys and can both be on or both off.
        requireView().findViewById<Chip>(R.id.chipCompleted).isChecked =
            SharedPreference.getBooleanPreference(context, "indent_completed")
        bindItemSearch { itemId = it }
        // The id stored under "indent_department_id" preselects the spinner, and onChoice copies
        // each selected id into departmentId.
        loadChoices(ServiceGenerator.getInstance().services.getDepartments(Utils.getBasicParams(context)),
            DepartmentModel("", "Please select department."), R.id.spDepartment, "indent_department_id",
            { it.departmentId }) { departmentId = it }
    }

    override fun saveFilter() {
        SharedPreference.setStringPreference(context, "indent_department_id", departmentId)
        // Department and item share their keys with the indent approval filter, so saving here
        // also changes what that screen shows.
        SharedPreference.setStringPreference(context, "indent_item_id", itemId)
        SharedPreference.setBooleanPreference(context, "indent_ongoing",
            requireView().findViewById<Chip>(R.id.chipOngoing).isChecked)
        SharedPreference.setBooleanPreference(context, "indent_completed",
            requireView().findViewById<Chip>(R.id.chipCompleted).isChecked)
    }

    /**
     * The same reset the indent approval filter uses, covering the keys both screens share.
     */
    override fun resetFilter() = Utils.resetIndentFilter(context)

    /**
     * callback must be set by now; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    override fun onFilterApplied() = callback.onIndentFilterApply()

    override fun onFilterCleared() = callback.onIndentFilterClear()

    /** Set through setIndentFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: IndentFilterCallBack

    interface IndentFilterCallBack {
        fun onIndentFilterApply()

        fun onIndentFilterClear()
    }

    /**
     * Must be called before the user can press Apply or Clear.
     */
    fun setIndentFilterFragment(callback: IndentFilterCallBack) {
        this.callback = callback
    }
}
