/*
 * Carries one catalogue order summary that Gson fills from the upper-case JSON keys named in each
 * SerializedName.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * FABRIC, PRODUCTION, QUANTITY and TRIMS are typed as Int here, unlike the string quantities in
 * the fabric rows, while ORDER_IMAGE and STYLE stay strings.
 */
data class CatalogueOrderModel(
    @SerializedName("ORDER_ID")
    var orderId: Int,
    @SerializedName("ORDER_NO")
    var orderNo: String,
    @SerializedName("BUYER")
    var buyer: String,
    @SerializedName("FABRIC")
    var fabric: Int,
    @SerializedName("MERCHANT")
    var merchant: String,
    @SerializedName("ORDER_IMAGE")
    var orderImage: String,
    @SerializedName("PRODUCTION")
    var production: Int,
    @SerializedName("QUANTITY")
    var quantity: Int,
    @SerializedName("TRIMS")
    var trims: Int,
    @SerializedName("STYLE")
    var style: String
)
