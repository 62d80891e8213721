/*
 * Extends ListFilterFragment, which receives the layout, the date keys and chipTheme = true. This
 * filter adds a vendor chooser and an already-verified chip. onViewCreated restores the chip from
 * a boolean preference and loads vendors. saveFilter writes the chosen vendor and the chip state.
 * The apply and clear hooks forward to the callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poFilter

import android.os.Bundle
import android.view.View
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.ui.base.ListFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.chip.Chip

/**
 * Filter of the PO approval list: dates, vendor and the already-verified flag, stored in the
 * preferences POApprovalViewModel reads (and Utils.resetPOFilter clears).
 */
class POFilterFragment : ListFilterFragment(R.layout.fragment_po_filter, "po_from_date", "po_to_date", chipTheme = true) {

    /**
     * Starts as "" and is set by the loadVendors lambda whenever a vendor is chosen. saveFilter
     * stores its current value.
     */
    private var vendorId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chip reflects the stored flag, which is false unless an earlier save turned it on.
        requireView().findViewById<Chip>(R.id.chipAlreadyVerified).isChecked =
            SharedPreference.getBooleanPreference(context, "po_verified")
        loadVendors("vendor_id") { vendorId = it }
    }

    override fun saveFilter() {
        SharedPreference.setStringPreference(context, "vendor_id", vendorId)
        // The flag is read from the chip at save time, so toggling without saving changes nothing
        // stored.
        SharedPreference.setBooleanPreference(context, "po_verified",
            requireView().findViewById<Chip>(R.id.chipAlreadyVerified).isChecked)
    }

    override fun resetFilter() = Utils.resetPOFilter(context)

    /**
     * callback is lateinit, so Apply or Clear before setPOFilterFragment throws
     * UninitializedPropertyAccessException.
     */
    override fun onFilterApplied() = callback.onPOFilterApply()

    override fun onFilterCleared() = callback.onPOFilterClear()

    /** Set through setPOFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: POFilterCallBack

    interface POFilterCallBack {
        fun onPOFilterApply()

        fun onPOFilterClear()
    }

    fun setPOFilterFragment(callback: POFilterCallBack) {
        this.callback = callback
    }
}
