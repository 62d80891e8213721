/*
 * Pairs an order number with its process records, which Gson reads from ORDER_NO and ITEM_LIST.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CatalogueProductionDetailsModel(
        @SerializedName("ORDER_NO")
        var orderNo: String?,
        @SerializedName("ITEM_LIST")
        var itemList: ArrayList<CatalogueOrderProcessModel>
)
