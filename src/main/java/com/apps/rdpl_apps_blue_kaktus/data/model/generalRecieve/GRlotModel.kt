/*
 * Holds one lot of a received item, with lot numbers and two quantities, mapped from JSON by Gson
 * and sent across Android components as a Parcelable. It is normally written and read inside the
 * parcel of its owning item, so its field order must stay fixed.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key QUANTITY fills recQty, while STOCK fills lotQty.
 */
data class GRlotModel (
    @SerializedName("BALE_THAN_BEAM_NO")        var baleThanBeamNum: String,
    @SerializedName("DYE_LOT_NO")               var dyeLotNum: String,
    @SerializedName("LOT_NO")                   var lotNo: String,
    @SerializedName("ITEM_LOT_ID")              var itemLotId: Int,
    @SerializedName("QUANTITY")                 var recQty: Float,
    @SerializedName("STOCK")                    var lotQty: Float,
    @SerializedName("VENDOR_LOT_NO")            var vendorLotNo: String

) : Parcelable {

    /**
     * The order here is strings, id, two floats, then a string, and createFromParcel reads in this
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baleThanBeamNum)
        parcel.writeString(dyeLotNum)
        parcel.writeString(lotNo)
        parcel.writeInt(itemLotId)
        parcel.writeFloat(recQty)
        parcel.writeFloat(lotQty)
        parcel.writeString(vendorLotNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GRlotModel> {
        override fun createFromParcel(parcel: Parcel): GRlotModel {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order;
            // each !! throws if a null string was written.
            return GRlotModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GRlotModel?> {
            return arrayOfNulls(size)
        }
    }
}
