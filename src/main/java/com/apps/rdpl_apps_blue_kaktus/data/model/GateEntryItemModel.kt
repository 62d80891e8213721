/*
 * Holds one gate-entry item line that Gson maps from upper-case JSON keys, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the eleven fields in
 * constructor order. The secondary constructor reads them back in that same order, and the CREATOR
 * companion calls it when unparcelling. balqty, item_name, qty and transdtid are var, so they can
 * change after creation.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateEntryItemModel(
    @SerializedName("BAL_QTY")
    var balqty: Float,
    @SerializedName("ITEM_ID")
    val item_id: Int,
    @SerializedName("ITEM_NAME")
    var item_name: String,
    @SerializedName("ITEM_TYPE")
    val item_type: String,
    @SerializedName("QTY")
    var qty: Float,
    @SerializedName("RATE")
    val rate: Float,
    @SerializedName("REF_NO")
    val ref_no: String,
    @SerializedName("REF_ID")
    val refid: Int,
    @SerializedName("TRANS_DT_ID")
    var transdtid: Int,
    @SerializedName("UOM")
    val uom: String,
    @SerializedName("UOM_ID")
    val uom_id: Int
) : Parcelable {
    /**
     * Reads fields by position with no tags, so the float/int/string sequence must stay identical
     * to writeToParcel. Adding or reordering a field on one side only shifts every later value
     * into the wrong slot. A null string in the parcel makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balqty)
        parcel.writeInt(item_id)
        parcel.writeString(item_name)
        parcel.writeString(item_type)
        parcel.writeFloat(qty)
        parcel.writeFloat(rate)
        parcel.writeString(ref_no)
        parcel.writeInt(refid)
        parcel.writeInt(transdtid)
        parcel.writeString(uom)
        parcel.writeInt(uom_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when rebuilding instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GateEntryItemModel> {
        override fun createFromParcel(parcel: Parcel): GateEntryItemModel {
            return GateEntryItemModel(parcel)
        }

        override fun newArray(size: Int): Array<GateEntryItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
