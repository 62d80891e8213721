package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of "GetVendorName" in ServicesInterface; the PO and RFQ filters list it in a spinner.
 */
class VendorModel {
    @SerializedName("VENDOR_ID")
    var vendorId: String = ""
    @SerializedName("VENDOR_NAME")
    var vendorName: String = ""

    override fun toString(): String = vendorName
}
