/*
 * Describes one raw item of an indent, with its unit, average and process loss, plus a nested list
 * of consumption rows, filled by Gson from the JSON keys and passed as a Parcelable. The rows are
 * written into the same parcel as a count followed by each row's own fields, and the parcel
 * constructor reads them back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GRN

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GRNrawItems(
    @SerializedName("INDENT_ID")
    var indentId: Int,
    @SerializedName("RAW_ITEM_ID")
    var rawItemId: Int,
    @SerializedName("RAW_ITEM_NAME")
    var rawItemName: String,
    @SerializedName("UOM_ID")
    var uomId: Int,
    @SerializedName("UOM")
    var uom: String,
    @SerializedName("AVERAGE")
    var average: Float,
    @SerializedName("PROCESS_LOSS")
    var processLoss: Float,
    @SerializedName("RAW_ITEM_CONSUMPTION")
    var rawItemConsumption: ArrayList<GRNrawItemConsumption>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        arrayListOf<GRNrawItemConsumption>().apply {
            // The count says how many rows follow: for example, 2 reads two blocks of seven fields
            // each, while 0 gives an empty list.
            parcel.readInt().let {
                for (i in 0 until it)
                    add(GRNrawItemConsumption(parcel))
            }
        }

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indentId)
        parcel.writeInt(rawItemId)
        parcel.writeString(rawItemName)
        parcel.writeInt(uomId)
        parcel.writeString(uom)
        parcel.writeFloat(average)
        parcel.writeFloat(processLoss)
        // The size must come before the rows so the reader knows where the list ends.
        parcel.writeInt(rawItemConsumption.size)
        for (item in rawItemConsumption) {
            item.writeToParcel(parcel, 0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GRNrawItems> {
        override fun createFromParcel(parcel: Parcel): GRNrawItems {
            return GRNrawItems(parcel)
        }

        override fun newArray(size: Int): Array<GRNrawItems?> {
            return arrayOfNulls(size)
        }
    }

}
