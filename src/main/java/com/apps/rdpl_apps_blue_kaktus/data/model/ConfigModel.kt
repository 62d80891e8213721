/*
 * One configuration setting from the server: a code and its value, both as text.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class ConfigModel(
    @SerializedName("CONFIG_CODE")
    val configCode: String,
    @SerializedName("CONFIG_VALUE")
    val configValue: String
)
