package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * A company the user may work in, with its locations. selected, open and the selected location
 * are screen state of the company chooser, not part of the answer. Every parameter has a default,
 * so Gson uses the no-arg constructor and the state starts as declared.
 */
data class CompanyListModel(
    @SerializedName("COMPANY_ID")
    var companyId: String = "",
    @SerializedName("COMPANY_NAME")
    var companyName: String = "",
    @SerializedName("COMPANY_LOCATIONS")
    var comapanyLocations: ArrayList<CompanyLocations> = arrayListOf()
) {
    var selected: Boolean = false
    var open: Boolean = false
    var selectedItemId: Int = -1
    var selectedItemName: String = ""

    data class CompanyLocations(
        @SerializedName("LOCATION_ID")
        val locationId: String,
        @SerializedName("LOCATION_NAME")
        val locationName: String
    )
}
