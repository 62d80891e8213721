/*
 * Carries one returned item lot with its dye lot, store and quantity data, mapped from upper-case
 * JSON keys, and lets it travel between Android components as a Parcelable. writeToParcel writes
 * every field in constructor order, and Creator reads them back in that same order, so the two
 * must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The two return quantities default to 0F when the constructor is called without them.
 */
data class ReturnItemLotModel(
    @SerializedName("DYE_LOT_ID")
    var dayLotId: Int,
    @SerializedName("DYE_LOT_NO")
    var dyeLotNo: String,
    @SerializedName("ITEM_LOT_ID")
    var itemLotId: Int,
    @SerializedName("LOT_NO")
    var lotNo: String,
    @SerializedName("BALE_THAN_BEAM_NO")
    var baleThanBeamNo: String,
    @SerializedName("VENDOR_LOT_NO")
    var vendorLotNo: String,
    @SerializedName("OK_QTY")
    var okQty: Float,
    @SerializedName("REJ_QTY")
    var rejQty: Float,
    @SerializedName("STORE_ID")
    var storeId: Int,

    // Quantities being returned
    @SerializedName("RET_REJ_QTY")
    var rejQtyReturn: Float = 0F,
    @SerializedName("RET_OK_QTY")
    var okQtyReturn: Float = 0F,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReturnItemLotModel> = Creator()
    }

    class Creator : Parcelable.Creator<ReturnItemLotModel> {
        override fun createFromParcel(source: Parcel): ReturnItemLotModel {
            // Positional reads: swapping two reads of the same type would silently mix values, and
            // !! throws if a string comes back null.
            return ReturnItemLotModel(
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readFloat(),
                source.readFloat(),
                source.readInt(),
                source.readFloat(),
                source.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<ReturnItemLotModel?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dayLotId)
        parcel.writeString(dyeLotNo)
        parcel.writeInt(itemLotId)
        parcel.writeString(lotNo)
        parcel.writeString(baleThanBeamNo)
        parcel.writeString(vendorLotNo)
        parcel.writeFloat(okQty)
        parcel.writeFloat(rejQty)
        parcel.writeInt(storeId)
        // Return quantities go last, rejected before ok, matching the constructor order Creator
        // depends on.
        parcel.writeFloat(rejQtyReturn)
        parcel.writeFloat(okQtyReturn)

    }
}
