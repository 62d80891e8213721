/*
 * Holds one item record whose properties Gson fills from upper-case JSON keys, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the six fields
 * in declaration order, and CREATOR.createFromParcel reads them back in that same order, so adding
 * or moving a field means changing both together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GIitemNameModel(
    @SerializedName("ITEM_ID") var itemId: Int,
    @SerializedName("ITEM_NAME") var itemName: String?,
    @SerializedName("PARENT_ITEM_ID") var parentItemId: Int,
    @SerializedName("HAS_CHILD") var hasChild: Boolean,
    @SerializedName("STOCK_UOM_CODE") var stockUomCode: String,
    @SerializedName("STOCK_UOM_ID") var stockUomId: Int,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GIitemNameModel> {
        /**
         * Reads fields in write order; hasChild comes back true for any nonzero int, so the 1 or 0
         * written below round-trips.
         */
        override fun createFromParcel(parcel: Parcel) = GIitemNameModel(
            parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0,
            parcel.readString()!!, parcel.readInt()
        )

        override fun newArray(size: Int): Array<GIitemNameModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeInt(parentItemId)
        parcel.writeInt(if (hasChild) 1 else 0)
        parcel.writeString(stockUomCode)
        parcel.writeInt(stockUomId)
    }

    override  fun toString(): String{
        return itemName ?: "N/A"
    }

    override fun describeContents(): Int {
        return 0
    }

}
