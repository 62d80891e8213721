/*
 * Holds one process item row, where JSON key ITEM fills color and PROD_QTY fills issuedQty, with
 * both quantities kept as strings.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class CatalogueOrderProcessItemModel(
    @SerializedName("ITEM")
    var color: String,

    @SerializedName("ORDER_QTY")
    var orderQty: String,
    @SerializedName("PROD_QTY")
    var issuedQty: String,

)
