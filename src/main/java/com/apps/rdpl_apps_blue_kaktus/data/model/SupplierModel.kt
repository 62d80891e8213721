/*
 * Holds a supplier id and name from JSON; as a data class its equality covers both fields, and its
 * text form is the name.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SupplierModel (
    @SerializedName("SUPPLIER_ID")
    var supplierId: Int,
    @SerializedName("SUPPLIER")
    val supplier: String
):Parcelable{
    override fun toString(): String {
        return supplier
    }
}
