/*
 * Describes one store and location allocation line with available and transferred quantities, a
 * disabled flag and a nested list of lot entries from the LOT_WISE key. writeToParcel and the
 * parcel constructor must keep the same field order, ending with the lot count and then the lots,
 * because reading simply consumes values in sequence.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class STallocationDetailModel(
    @SerializedName("AVAILABLE_QTY")
    var availableQty:Float,

    @SerializedName("LOCATION")
    var location:String,

    @SerializedName("LOCATION_ID")
    var locationId :Int,

    @SerializedName("STORE")
    var store:String,

    @SerializedName("STORE_ID")
    var storeId:Int,

    @SerializedName("TRANSFER_QTY")
    var transerredQty:Float,

    @SerializedName("IS_DISABLED")
    var isDisabled:Boolean,

    @SerializedName("LOT_WISE")
    var lotWiseData:ArrayList<STlotModel> = arrayListOf()
):Parcelable{
    companion object CREATOR : Parcelable.Creator<STallocationDetailModel> {
        override fun createFromParcel(parcel: Parcel): STallocationDetailModel {
            return STallocationDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<STallocationDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt() != 0,
        // lots are stored as a count followed by each entry, without null markers
        parcel.readInt().let { count ->
            ArrayList<STlotModel>(count).apply {
                // Each lot is rebuilt by STlotModel's creator in the order it was written; a count
                // of zero yields an empty list.
                repeat(count) { add(STlotModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(availableQty)
        parcel.writeString(location)
        parcel.writeInt(locationId)
        parcel.writeString(store)
        parcel.writeInt(storeId)
        parcel.writeFloat(transerredQty)
        parcel.writeInt(if (isDisabled) 1 else 0)
        // The size goes first so the reader knows how many lot entries follow; for example, two
        // lots write 2 and then both entries.
        parcel.writeInt(lotWiseData.size)
        for (model in lotWiseData) {
            model.writeToParcel(parcel, 0)
        }
    }


}
