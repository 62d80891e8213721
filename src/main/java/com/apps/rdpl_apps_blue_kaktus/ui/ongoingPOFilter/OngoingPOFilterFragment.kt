/*
 * Adds a status spinner, a vendor chooser and style-number and order-number fields to
 * ListFilterFragment, which receives the layout and the date preference keys. onViewCreated
 * restores each control from preferences. The spinner and vendor callbacks keep the current choice
 * in fields. saveFilter writes those fields and the trimmed text. resetFilter clears the stored
 * values, and the apply and clear hooks are forwarded to the callback.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ongoingPOFilter

import android.os.Bundle
import android.view.View
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.ui.base.ListFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText

/**
 * Filter of the ongoing PO list: dates, vendor, PO status, style no and order no, stored in the
 * preferences OngoingPOFragment reads (and Utils.resetOngoingPOFilter clears).
 */
class OngoingPOFilterFragment :
    ListFilterFragment(R.layout.fragment_ongoing_po_filter, "ongoing_po_from_date", "ongoing_po_to_date") {

    /**
     * Both start as "" and are updated by the selection lambdas in onViewCreated. saveFilter
     * stores whatever they hold at that moment.
     */
    private var vendorId = ""
    private var poStatus = ""
    // PO_STATUS codes the list knows: "N" cancelled, "S" stopped; "" is any status.
    private val statusCodes = listOf("", "N", "S")
    /**
     * Matches statusCodes by index: position 1 shows "Cancelled" and stores "N", and position 0
     * shows "All" and stores "".
     */
    private val statusNames = listOf("All", "Cancelled", "Stopped")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.etStyleNo).setText(
            SharedPreference.getStringPreference(context, "PREF_ONGOING_PO_STYLE_NO"))
        requireView().findViewById<TextInputEditText>(R.id.etOrderNo).setText(
            SharedPreference.getStringPreference(context, "PREF_ONGOING_PO_ORDER_NO"))
        // The key "ongoing_po_stauts" is spelled the same way in saveFilter. The stored code and
        // the preselected item depend on both spellings matching.
        fillSpinner(R.id.spStatus, statusNames, statusCodes, "ongoing_po_stauts") { poStatus = it }
        loadVendors("ongoing_po_vendor_id") { vendorId = it }
    }

    override fun saveFilter() {
        SharedPreference.setStringPreference(context, "ongoing_po_vendor_id", vendorId)
        SharedPreference.setStringPreference(context, "ongoing_po_stauts", poStatus)
        // Both fields are trimmed before saving, so input made only of spaces is stored as "".
        SharedPreference.setStringPreference(context, "PREF_ONGOING_PO_STYLE_NO",
            requireView().findViewById<TextInputEditText>(R.id.etStyleNo).text.toString().trim())
        SharedPreference.setStringPreference(context, "PREF_ONGOING_PO_ORDER_NO",
            requireView().findViewById<TextInputEditText>(R.id.etOrderNo).text.toString().trim())
    }

    override fun resetFilter() = Utils.resetOngoingPOFilter(context)

    /**
     * callback is lateinit, so Apply or Clear before setOngoingPOFilterFragment throws
     * UninitializedPropertyAccessException.
     */
    override fun onFilterApplied() = callback.onOngoingPOFilterApply()

    override fun onFilterCleared() = callback.onOngoingPOFilterClear()

    /** Set through setOngoingPOFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: OngoingPOFilterCallBack

    interface OngoingPOFilterCallBack {
        fun onOngoingPOFilterApply()

        fun onOngoingPOFilterClear()
    }

    fun setOngoingPOFilterFragment(callback: OngoingPOFilterCallBack) {
        this.callback = callback
    }
}
