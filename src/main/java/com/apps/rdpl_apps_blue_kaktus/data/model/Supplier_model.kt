/*
 * Holds a supplier id, name and optional indent id from JSON, shown as text by its name.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Supplier_model(
    @SerializedName("SUPPLIER_ID")
    val supplierId: Int,
    @SerializedName("SUPPLIER")
    val supplier: String,
    @SerializedName("INDENT_ID")
    val indent_id:Int?
):Parcelable{
    // Suppliers are compared by id only
    override fun equals(other: Any?): Boolean {
        // Null or any other type, even a SupplierModel, is never equal.
        val other_data=other as? Supplier_model ?: return false
        if (this.supplierId==other_data.supplierId) return true
        return false
    }

    override fun hashCode(): Int {
        // Hashed by id only, matching equals
        val result = supplierId
        // Two entries with id 7 but names A and B are equal and both hash to 7.
        return result
    }

    override fun toString(): String {
        return supplier
    }
}
