/*
 * Holds the BALE_THAN_BEAM_NO, VENDOR_LOT_NO and LOT_QTY values as Gson decodes them.
 * writeToParcel writes two strings then a float, in the same order that createFromParcel reads
 * them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * With no toString override, a lot prints in the default data-class form listing all three fields.
 */
data class LotModel(
    @SerializedName("BALE_THAN_BEAM_NO")
    var baleno: String,

    @SerializedName("VENDOR_LOT_NO")
    val vendor: String,

    @SerializedName("LOT_QTY")
    var lotqty: Float
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(baleno)
        writeString(vendor)
        writeFloat(lotqty)

    }
    companion object CREATOR : Parcelable.Creator<LotModel> {
        override fun createFromParcel(parcel: Parcel): LotModel {
            return LotModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readFloat()
               )
        }

        override fun newArray(size: Int): Array<LotModel?> {
            return arrayOfNulls(size)
        }
    }
}
