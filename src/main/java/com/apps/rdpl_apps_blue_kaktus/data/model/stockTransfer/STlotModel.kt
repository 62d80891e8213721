/*
 * Describes one lot of an item: its available and transfer quantities, a disabled flag, and two
 * lot numbers. Gson reads it from JSON, and it can be sent in a Parcel. Fields are read back in
 * the order writeToParcel writes them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class STlotModel(
    @SerializedName("AVAILABLE_QTY")
    var availableQty: Float,
    @SerializedName("IS_DISABLED")
    var isDisabled: Boolean,
    @SerializedName("ITEM_LOT_ID")
    var itemLotId: Int,
    @SerializedName("LOT_NO")
    var lotNo: String,
    @SerializedName("TRANSFER_QTY")
    var transferQty: Float,
    @SerializedName("VENDOR_LOT_NO")
    var vendorLotNo: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(availableQty)
        parcel.writeInt(if (isDisabled) 1 else 0)
        parcel.writeInt(itemLotId)
        parcel.writeString(lotNo)
        parcel.writeFloat(transferQty)
        parcel.writeString(vendorLotNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<STlotModel> {
        override fun createFromParcel(parcel: Parcel): STlotModel {
            return STlotModel(parcel)
        }

        override fun newArray(size: Int): Array<STlotModel?> {
            return arrayOfNulls(size)
        }
    }
}
