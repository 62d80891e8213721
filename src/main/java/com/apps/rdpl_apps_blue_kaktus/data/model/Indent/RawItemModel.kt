/*
 * Describes one raw item, which Gson maps from keys like RAW_ITEM_NAME, UOM and PROCESS_LOSS. The
 * item and its unit each carry a name plus an id, followed by three float quantities.
 * writeToParcel writes the seven fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RawItemModel(
    @SerializedName("RAW_ITEM_NAME")
    var itemName : String,
    @SerializedName("RAW_ITEM_ID")
    var itemId : Int,
    @SerializedName("UOM")
    var uom : String,
    @SerializedName("UOM_ID")
    var uomId : Int,
    @SerializedName("RAW_QTY")
    var rawQty : Float,
    @SerializedName("AVERAGE")
    var average : Float,
    @SerializedName("PROCESS_LOSS")
    var processLossPercenent : Float
) : Parcelable
{
    // The last three reads are all floats, so swapping any two would not fail but would silently
    // exchange rawQty, average and processLossPercenent.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeInt(itemId)
        parcel.writeString(uom)
        parcel.writeInt(uomId)
        parcel.writeFloat(rawQty)
        parcel.writeFloat(average)
        parcel.writeFloat(processLossPercenent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RawItemModel> {
        override fun createFromParcel(parcel: Parcel): RawItemModel {
            return RawItemModel(parcel)
        }

        override fun newArray(size: Int): Array<RawItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
