/*
 * Holds a cost center name and numeric id; toString returns only the name for display.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class CostCenterModel(
    @SerializedName("COST_CENTER")
    val costCenter: String,
    @SerializedName("COST_CENTER_ID")
    val costCenterId: Int
) {
    override fun toString(): String = costCenter
}
