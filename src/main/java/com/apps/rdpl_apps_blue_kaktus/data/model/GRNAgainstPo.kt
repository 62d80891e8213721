/*
 * Holds one purchase-order row whose fields Gson fills from JSON keys, and writes it into an
 * Android Parcel. CREATOR rebuilds it through the Parcel constructor, which reads the five values
 * back in write order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRNAgainstPo (
    @SerializedName("PO_ID") var gateentryid: Int,
    @SerializedName("PO_NO") var gateentryno: String,
    @SerializedName("SUPPLIER_ID")val supplierid: Int,
    @SerializedName("SUPPLIER") var Supplier: String,
    @SerializedName("PO_DATE") var entrydate: String,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    /**
     * The order is int, string, int, string, string, and the Parcel constructor must read in
     * exactly this order or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gateentryid)
        parcel.writeString(gateentryno)
        parcel.writeInt(supplierid)
        parcel.writeString(Supplier)
        parcel.writeString(entrydate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GRNAgainstPo> {
        override fun createFromParcel(parcel: Parcel): GRNAgainstPo {
            return GRNAgainstPo(parcel)
        }

        override fun newArray(size: Int): Array<GRNAgainstPo?> {
            return arrayOfNulls(size)
        }
    }
}
