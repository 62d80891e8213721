/*
 * Holds one fabric line of an order, which Gson fills from the upper-case JSON keys named in each
 * SerializedName.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every quantity and unit here is a String, so any arithmetic needs parsing first, and each
 * quantity pairs with the unit field beside it.
 */
data class CatalogueOrderFabricModel(
    @SerializedName("ITEM")
    var item: String,

    @SerializedName("INHOUSE_UOM")
    var inHouseUOM: String,
    @SerializedName("INHOUSE_QTY")
    var inHouseQty: String,
    @SerializedName("ISSUED_QTY")
    var issuedQty: String,
    @SerializedName("ISSUED_UOM")
    var issuedUOM: String,
    @SerializedName("REQUIRED_QTY")
    var requiredQty: String,
    @SerializedName("REQUIRED_UOM")
    var requiredUOM: String,
)
