/*
 * Holds the vendor id, date range and PO status that Gson writes under these keys as one filter.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class OngoingPOFilterModel(
    @SerializedName("VENDOR_ID")
    var vendorId:String,
    @SerializedName("FROM_DATE")
    var fromDate:String,
    @SerializedName("TO_DATE")
    var toDate:String,
    @SerializedName("PO_STATUS")
    var poStatus:String
)
