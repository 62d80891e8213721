/*
 * Carries a gate-entry header: entry id and number, source, supplier id and name, and currency id,
 * name and conversion rate. Gson deserializes it from JSON keys, and it is passed between Android
 * components as a Parcelable. writeToParcel and the parcel constructor mirror each other field for
 * field. CREATOR rebuilds instances through that constructor.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateEntryNoModel(
    @SerializedName("GATE_ENTRY_ID")
    var gateentryid: Int,
    @SerializedName("GATE_ENTRY_NO")
    var gateno: String,
    @SerializedName("Source")
    var source: String,
    @SerializedName("SUPPLIER_ID")
    var supplierid: Int,
    @SerializedName("CONV_RATE")
    var convrate:Float,
    @SerializedName("CURRENCY_NAME")
    var curname :String,
    @SerializedName("CURRENCY_ID")
    var currid: Int,
    @SerializedName("SUPPLIER")
    var supplier: String,
) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes: int, string, string, int, float,
     * string, int, string. Each string must be non-null or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )  {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gateentryid)
        parcel.writeString(gateno)
        parcel.writeString(source)
        parcel.writeInt(supplierid)
        parcel.writeFloat(convrate)
        parcel.writeString(curname)
        parcel.writeInt(currid)
        parcel.writeString(supplier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GateEntryNoModel> {
        override fun createFromParcel(parcel: Parcel): GateEntryNoModel {
            return GateEntryNoModel(parcel)
        }

        override fun newArray(size: Int): Array<GateEntryNoModel?> {
            return arrayOfNulls(size)
        }
    }

}
