/*
 * Holds one item's quantities for a job and its unit code, mapped by Gson from upper-case JSON
 * keys, along with a list of per-store allocation entries. The object can be passed in a Parcel,
 * so the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class STfromJobDetailModel(
    @SerializedName("ALLOCATED_QTY")
    var allocatedQty: Float,
    @SerializedName("FREE_STOCK_QTY")
    var freeStockQty: Float,
    @SerializedName("ITEM_QTY")
    var itemQty: Float,
    @SerializedName("LOTWISE_ALLOCATION")
    var isLotwiseAllocation: Boolean,
    @SerializedName("STORE_WISE")
    var storwiseData: ArrayList<STallocationDetailModel>,
    @SerializedName("UOM_CODE")
    var uom: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field on
     * only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt() != 0,
        arrayListOf<STallocationDetailModel>().apply {
            // The list is prefixed by its count. A count of 0 gives an empty list, because 1..0 is
            // an empty range.
            val size = parcel.readInt()
            for (i in 1..size) {
                // Each nested entry reads its own fields from the same parcel, so its layout must
                // match what it writes in writeToParcel below.
                add(STallocationDetailModel.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(allocatedQty)
        parcel.writeFloat(freeStockQty)
        parcel.writeFloat(itemQty)
        parcel.writeInt(if (isLotwiseAllocation) 1 else 0)
        parcel.writeInt(storwiseData.size)
        storwiseData.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(uom)
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<STfromJobDetailModel> {
        override fun createFromParcel(parcel: Parcel): STfromJobDetailModel {
            return STfromJobDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<STfromJobDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
