/*
 * Pairs a lot-cut label with its id for a dropdown.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LotNumDropDownModelMIP(
    @SerializedName("LOT_CUT")
    var lotCut: String,
    @SerializedName("LOT_CUT_ID")
    var lotCutId: String

):Parcelable
{
    // An ArrayAdapter shows toString, so the list displays the lot-cut text while the selected
    // item still carries its id.
    override fun toString(): String {
        return lotCut
    }
}
