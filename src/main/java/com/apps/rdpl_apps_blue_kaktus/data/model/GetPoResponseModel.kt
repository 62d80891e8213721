/*
 * STATUS arrives as a JSON boolean here, together with a message text.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class GetPoResponseModel(
    @SerializedName("STATUS")
    val sTATUS: Boolean,
    @SerializedName("MESSAGE")
    val mESSAGE: String
)
