/*
 * A delivery location's numeric id and name; toString returns the name, which an adapter shows.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class DeliveryLocationModel(
    @SerializedName("DELIVERY_LOCATION_ID")
    val deliveryLocationId: Int,
    @SerializedName("DELIVERY_LOCATION")
    val deliveryLocation: String
) {
    override fun toString(): String = deliveryLocation
}
