/*
 * Describes a raw material item with available, required and averaged quantities, its unit and an
 * item count, filled by Gson and moved between Android components as a Parcelable. Its fields are
 * mutable, so a parcel captures the values current when writeToParcel runs. The Creator reads the
 * ten values back in the order they are written.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RawMaterialModel(
    @SerializedName("AVAILABLE_QTY") var availableQty: Float,
    @SerializedName("AVERAGE") var average: Float,
    @SerializedName("IS_FUTURE_TRANS_AVG") var isFutureTransAvg: Boolean,
    @SerializedName("ITEM_ID") var itemId: Int,
    @SerializedName("ITEM_NAME") var itemName: String,
    @SerializedName("REQUIRED_QTY") var requiredQty: Float,
    @SerializedName("TRANS_AVG") var transAvg: Float,
    @SerializedName("UOM") var uom: String,
    @SerializedName("UOM_ID") var uomId: Int,
    @SerializedName("QTY") var qty: Int
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeFloat(availableQty)
        writeFloat(average)

        // The flag is encoded as an int, 0 for false and 1 for true, and takes the third slot
        // between the two floats and itemId.
        when(isFutureTransAvg) {
            false -> writeInt(0)
            else -> writeInt(1)
        }

        writeInt(itemId)
        writeString(itemName)
        writeFloat(requiredQty)
        writeFloat(transAvg)
        writeString(uom)
        writeInt(uomId)
        writeInt(qty)
    }

    class Creator : Parcelable.Creator<RawMaterialModel> {
        override fun createFromParcel(source: Parcel): RawMaterialModel = RawMaterialModel(
            source.readFloat(),
            source.readFloat(),

            when(source.readInt()) {
                // Decoding accepts any nonzero int as true, so the 1 written for true maps back to
                // true.
                0 -> false
                else -> true
            },

            source.readInt(),
            source.readString()!!,
            source.readFloat(),
            source.readFloat(),
            source.readString()!!,
            source.readInt(),
            source.readInt()
        )
        override fun newArray(size: Int): Array<RawMaterialModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RawMaterialModel> = Creator()
    }
}
