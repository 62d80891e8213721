/*
 * Bundles the criteria for filtering indents (a date range, a department, an item and three status
 * flags), with Gson mapping each property to an upper-case JSON key.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class IndentFilterModel (
    @SerializedName("FROM_DATE")
    var fromDate: String,
    @SerializedName("TO_DATE")
    var toDate: String,
    @SerializedName("DEPARTMENT_ID")
    var departmentId: String,
    @SerializedName("ITEM_ID")
    var itemId: String,
    @SerializedName("ALREADY_VERIFIED")
    var verified: Boolean,
    @SerializedName("ONGOING_ONLY")
    var ongoingOnly: Boolean,
    @SerializedName("COMPLETED_ONLY")
    var completedOnly: Boolean
)
