/*
 * Carries an item's allocated, total and remaining quantities with its unit code, as mapped by
 * Gson from upper-case keys. It is also Parcelable.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class STtoJobDetails(
    @SerializedName("ALLOCATED_QTY")
    var allocatedQty: Float,
    @SerializedName("ITEM_QTY")
    var itemQty: Float,
    @SerializedName("REMAINING_QTY")
    var remainingQty: Float,
    @SerializedName("UOM_CODE")
    var uom: String
) : Parcelable {
    /**
     * The three floats are read by position as allocated, then item, then remaining quantity,
     * matching writeToParcel. Swapping two writes would silently swap the values, because all
     * three share the Float type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(allocatedQty)
        parcel.writeFloat(itemQty)
        parcel.writeFloat(remainingQty)
        parcel.writeString(uom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<STtoJobDetails> {
        override fun createFromParcel(parcel: Parcel): STtoJobDetails {
            return STtoJobDetails(parcel)
        }

        override fun newArray(size: Int): Array<STtoJobDetails?> {
            return arrayOfNulls(size)
        }
    }
}
