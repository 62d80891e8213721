/*
 * Groups one production process and its integer PROGRESS value with the nested ITEM_LIST array,
 * which Gson builds into CatalogueOrderProcessItemModel rows.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class CatalogueOrderProcessModel(
    @SerializedName("PROCESS")
    var process: String,
    @SerializedName("PROGRESS")
    var progress: Int,
    @SerializedName("ITEM_LIST")
    var itemList: ArrayList<CatalogueOrderProcessItemModel>

)
