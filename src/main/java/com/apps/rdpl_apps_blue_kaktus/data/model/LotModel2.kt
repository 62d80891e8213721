/*
 * Holds one lot's total, OK, rejected and short quantities, mapped from JSON keys by Gson, and
 * lets it travel in a Parcel. writeToParcel writes the eight fields in one fixed order and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LotModel2(
    @SerializedName("BALE_THAN_BEAM_NO")
    var baleno: String,
    @SerializedName("VENDOR_LOT_NO")
    val vendor: String,
    @SerializedName("LOT_QTY")
    var lotqty: Float,
    @SerializedName("LOT_NO")
    var lotno: String,
    @SerializedName("ITEM_LOT_ID")
    var itemlotid: Int,
    @SerializedName("OK_QTY")
    var okqty: Float,
    @SerializedName("REJ_QTY")
    var rejqty: Float,
    @SerializedName("SHORT_QTY")
    var shortqty: Float


):Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each readString is forced
     * non-null with !!, so a null string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baleno)
        parcel.writeString(vendor)
        parcel.writeFloat(lotqty)
        parcel.writeString(lotno)
        parcel.writeInt(itemlotid)
        parcel.writeFloat(okqty)
        parcel.writeFloat(rejqty)
        parcel.writeFloat(shortqty)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LotModel2> {
        override fun createFromParcel(parcel: Parcel): LotModel2 {
            return LotModel2(parcel)
        }

        override fun newArray(size: Int): Array<LotModel2?> {
            return arrayOfNulls(size)
        }
    }
}
