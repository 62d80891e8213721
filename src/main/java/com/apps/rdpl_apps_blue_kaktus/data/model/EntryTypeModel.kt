/*
 * Pairs an entry type's display text with its code, parsed by Gson and made Parcelable through
 * @Parcelize.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EntryTypeModel(
    @SerializedName("ENTRY_TYPE") val entrytype: String,
    @SerializedName("ENTRY_TYPE_CODE") val entrytypecode: String
) : Parcelable {

    /**
     * The text form leaves out entrytypecode.
     */
    override fun toString(): String {
        return entrytype
    }
}
