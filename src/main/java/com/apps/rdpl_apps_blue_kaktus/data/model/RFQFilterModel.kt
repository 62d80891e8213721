/*
 * Holds the from and to dates, vendor ID and item ID that filter RFQ records, mapped to upper-case
 * JSON keys by Gson.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class RFQFilterModel(
    @SerializedName("FROM_DATE")
    var fromDate: String,
    @SerializedName("TO_DATE")
    var toDate: String,
    @SerializedName("VENDOR_ID")
    var vendorId: String,
    @SerializedName("ITEM_ID")
    var itemId: String
)
