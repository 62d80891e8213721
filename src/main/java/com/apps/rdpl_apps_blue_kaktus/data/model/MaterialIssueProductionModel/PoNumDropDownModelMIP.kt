/*
 * Pairs a purchase-order number with its id for a dropdown.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PoNumDropDownModelMIP(
    @SerializedName("PO_NO")
    var poNum: String,
    @SerializedName("PO_ID")
    var poId: String

):Parcelable
{
    // Returning the number alone makes an ArrayAdapter list show it, while picking an item still
    // yields its poId.
    override fun toString(): String {
        return poNum
    }
}
