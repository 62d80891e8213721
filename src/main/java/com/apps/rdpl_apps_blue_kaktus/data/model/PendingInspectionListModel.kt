/*
 * Holds one received-entry summary, with receipt id and number, supplier id and name, PO number
 * and entry date, mapped from JSON by the Gson names and passed between components as a
 * Parcelable. Its parcel layout is flat: two ints and four strings in declaration order, with no
 * lists or counts.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingInspectionListModel (
    @SerializedName("RECV_ID")
    var recvid : Int,
    @SerializedName("RECV_NO")
    var recvno : String,
    @SerializedName("SUPPLIER_ID")
    val supplierid : Int,
    @SerializedName("SUPPLIER")
    var supplier : String,
    @SerializedName("PO_NO")
    var pono : String,
    @SerializedName("ENTRY_DATE")
    var entrydate : String
): Parcelable {
    /**
     * Reads int, string, int, then three strings, the order writeToParcel uses; a null string read
     * back throws at the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(recvid)
        parcel.writeString(recvno)
        parcel.writeInt(supplierid)
        parcel.writeString(supplier)
        parcel.writeString(pono)
        parcel.writeString(entrydate)
    }

    companion object CREATOR : Parcelable.Creator<PendingInspectionListModel> {
        override fun createFromParcel(parcel: Parcel): PendingInspectionListModel {
            return PendingInspectionListModel(parcel)
        }

        override fun newArray(size: Int): Array<PendingInspectionListModel?> {
            return arrayOfNulls(size)
        }
    }
}
