package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * A currency of the PO and GRN screens. The spinner shows its name; convRate is edited on the
 * screen and kept on the chosen currency.
 */
data class CurrencyModel(
    @SerializedName("CURRENCY")
    val curr: String,
    @SerializedName("CURRENCY_ID")
    val curr_id: Int,
    @SerializedName("CURRENCY_SYMBOL")
    val curr_symb: String,
    @SerializedName("CURRENCY_CODE")
    val curr_code: String
) {
    @SerializedName("CONV_RATE")
    var convRate: Float = 1f

    override fun toString(): String = curr
}
