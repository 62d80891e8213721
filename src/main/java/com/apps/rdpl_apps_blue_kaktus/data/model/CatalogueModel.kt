/*
 * Gson target for one catalogue style: the style number, the image and the style id, plus three
 * integer fields from the keys FABRIC, TRIMS and PRODUCTION.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class CatalogueModel(
    @SerializedName("STYLE_NO")
    var style: String,
    @SerializedName("IMAGE")
    var image: String,
    @SerializedName("STYLE_ID")
    var styleId: Int,
    @SerializedName("FABRIC")
    var fabric: Int,
    @SerializedName("TRIMS")
    var trims: Int,
    @SerializedName("PRODUCTION")
    var production: Int
)
