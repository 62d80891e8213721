/*
 * Maps one indent type entry from JSON, and its toString shows just the indentType text.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class IntentTypeModel (
    @SerializedName("indentType")
    val indentType :String,
    @SerializedName("indentTypeCode")
    val indentTypeCode :String,
    @SerializedName("ordering")
    val ordering :String){
    override fun toString(): String {
        return indentType
    }
}
