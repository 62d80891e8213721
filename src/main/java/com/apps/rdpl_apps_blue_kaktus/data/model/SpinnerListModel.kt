/*
 * Pairs an optional label with a numeric id read from ITEM and ITEM_ID.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class SpinnerListModel (
    @SerializedName("ITEM")
    var item: String?,
    @SerializedName("ITEM_ID")
    var itemId: Int):Parcelable{
    override fun toString(): String {
        // A null label prints as N/A.
        return item ?: "N/A"
    }
}
