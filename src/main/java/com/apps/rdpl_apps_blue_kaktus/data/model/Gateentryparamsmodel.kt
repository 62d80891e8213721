/*
 * Carries the supplier id, entry type code and reference id used as gate entry parameters. Gson
 * maps them from upper-case keys, and the class is parcelable for passing between Android
 * components.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Gateentryparamsmodel(
    @SerializedName("SUPPLIERID")
    var supplierid: Int,
    @SerializedName("ENTRYTYPE_CODE")
    var entrytypecode: String,
    @SerializedName("REFERENCEID")
    var refid: Int

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Writes Int, String, Int in the order the Parcel constructor reads them back, and changing
     * one side without the other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(supplierid)
        parcel.writeString(entrytypecode)
        parcel.writeInt(refid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gateentryparamsmodel> {
        override fun createFromParcel(parcel: Parcel): Gateentryparamsmodel {
            return Gateentryparamsmodel(parcel)
        }

        override fun newArray(size: Int): Array<Gateentryparamsmodel?> {
            return arrayOfNulls(size)
        }
    }
}
