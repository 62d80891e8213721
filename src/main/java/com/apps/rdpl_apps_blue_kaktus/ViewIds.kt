package com.apps.rdpl_apps_blue_kaktus

/** View ids the code names through ViewIds instead of R.id. */
object ViewIds {
    @JvmField val Addlot = R.id.Addlot
    @JvmField val AmountVal = R.id.AmountVal
    @JvmField val BackButt = R.id.BackButt
    @JvmField val BalQtyVal = R.id.BalQtyVal
    @JvmField val BalQvalPI = R.id.BalQvalPI
    @JvmField val Lot = R.id.Lot
    @JvmField val Lot_val = R.id.Lot_val
    @JvmField val Lotdetails = R.id.Lotdetails
    @JvmField val Okpromt6 = R.id.Okpromt6
    @JvmField val Oktag = R.id.Oktag
    @JvmField val Printpromt5 = R.id.Printpromt5
    @JvmField val QuantityVal = R.id.QuantityVal
    @JvmField val Rateval = R.id.Rateval
    @JvmField val Rtag = R.id.Rtag
    @JvmField val Stag = R.id.Stag
    @JvmField val Transno = R.id.Transno
    @JvmField val UOMval = R.id.UOMval
    @JvmField val UOMvalPI = R.id.UOMvalPI
    @JvmField val Vendor_val = R.id.Vendor_val
    @JvmField val add_item_button = R.id.add_item_button
    @JvmField val add_item_form = R.id.add_item_form
    @JvmField val bale_val = R.id.bale_val
    @JvmField val cardViewLot = R.id.cardViewLot
    @JvmField val checkBox2 = R.id.checkBox2
    @JvmField val delivery_progress = R.id.delivery_progress
    @JvmField val edit_OkQ = R.id.edit_OkQ
    @JvmField val edit_RejectQ = R.id.edit_RejectQ
    @JvmField val edit_ShortQ = R.id.edit_ShortQ
    @JvmField val err = R.id.err
    @JvmField val errordetailed = R.id.errordetailed
    @JvmField val gr_items_rv = R.id.gr_items_rv
    @JvmField val item_group_type_spinner = R.id.item_group_type_spinner
    @JvmField val item_list_spinner = R.id.item_list_spinner
    @JvmField val item_list_spinner_label = R.id.item_list_spinner_label
    @JvmField val item_search_text_view = R.id.item_search_text_view
    @JvmField val item_search_views = R.id.item_search_views
    @JvmField val itemnametextPI = R.id.itemnametextPI
    @JvmField val itemnametextgrn = R.id.itemnametextgrn
    @JvmField val job_num_dropdown_searchable_spinner = R.id.job_num_dropdown_searchable_spinner
    @JvmField val lotRecycler = R.id.lotRecycler
    @JvmField val overall_progress = R.id.overall_progress
    @JvmField val po_num_dropdown_searchable_spinner = R.id.po_num_dropdown_searchable_spinner
    @JvmField val quality_progress = R.id.quality_progress
    @JvmField val save_transaction = R.id.save_transaction
    @JvmField val savebuttonlot = R.id.savebuttonlot
    @JvmField val store_list_spinner = R.id.store_list_spinner
    @JvmField val store_list_spinner_label = R.id.store_list_spinner_label
    @JvmField val tvDescription = R.id.tvDescription
    @JvmField val tvValue = R.id.tvValue
    @JvmField val tv_delivery_weightage = R.id.tv_delivery_weightage
    @JvmField val tv_quality_weightage = R.id.tv_quality_weightage
}
