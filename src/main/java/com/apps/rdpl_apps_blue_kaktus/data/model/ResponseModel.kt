package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

/**
 * The common answer of the save and update calls. status is the text "true" on success; a raised
 * indent also returns its new id and number.
 */
data class ResponseModel(
    @SerializedName("STATUS")
    val status: String,
    @SerializedName("MESSAGE")
    val message: String,
    @SerializedName("INDENT_ID")
    val indent_id: Int,
    @SerializedName("INDENT_NO")
    val indent_no: String
)
