/*
 * Gson turns the JSON strings "A" and "M" into these indent types.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent

import com.google.gson.annotations.SerializedName

enum class IndentType(val code: String) {
    @SerializedName("A")
    AUTOMATIC("A"),

    @SerializedName("M")
    MANUAL("M")
}
