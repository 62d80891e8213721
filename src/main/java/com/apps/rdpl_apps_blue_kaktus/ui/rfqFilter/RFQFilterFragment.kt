package com.apps.rdpl_apps_blue_kaktus.ui.rfqFilter

import android.os.Bundle
import android.view.View
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel
import com.apps.rdpl_apps_blue_kaktus.network.ServiceGenerator
import com.apps.rdpl_apps_blue_kaktus.ui.base.ListFilterFragment
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * Filter of the RFQ list: dates, vendor and item, stored in the preferences RFQFragment reads (and
 * Utils.resetRFQFilter clears). The date and vendor keys are the ones the PO filter uses too.
 */
class RFQFilterFragment : ListFilterFragment(R.layout.fragment_rfq_filter, "po_from_date", "po_to_date") {

    private var vendorId = ""
    private var itemId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadVendors("vendor_id") { vendorId = it }
        loadChoices(ServiceGenerator.getInstance().services.getRFQFilteredItemList(Utils.getBasicParams(context)),
            RFQDetailsModel.ItemDetails().apply { itemId = ""; itemName = "Please select item" }, R.id.spItem,
            "rfq_item_id", { it.itemId }) { itemId = it }
    }

    override fun saveFilter() {
        SharedPreference.setStringPreference(context, "vendor_id", vendorId)
        SharedPreference.setStringPreference(context, "rfq_item_id", itemId)
    }

    override fun resetFilter() = Utils.resetRFQFilter(context)

    override fun onFilterApplied() = callback.onRFQFilterApply()

    override fun onFilterCleared() = callback.onRFQFilterClear()

    /** Set through setRFQFilterFragment (HomeActivity.onAttachFragment) before Apply or Clear. */
    private lateinit var callback: RFQFilterCallBack

    interface RFQFilterCallBack {
        fun onRFQFilterApply()

        fun onRFQFilterClear()
    }

    fun setRFQFilterFragment(callback: RFQFilterCallBack) {
        this.callback = callback
    }
}
