/*
 * Holds one gate-out entry row that Gson fills from upper-case JSON keys such as ISSUE_NO, and
 * lets it be passed between Android components as a Parcelable. A Parcel stores no field names, so
 * the secondary constructor and writeToParcel must handle the eight fields in the same order and
 * with the same types.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateOutEntryItemModel(

    @SerializedName("CHALLAN_TYPE")
    var challantype: String,
    @SerializedName("ENTRY_TYPE_CODE")
    var entrytypecode: String,
    @SerializedName("ISSUE_DATE")
    val issuedate: String,
    @SerializedName("ISSUE_ID")
    var issueid: Int,
    @SerializedName("ISSUE_NO")
    var issueno: String,
    @SerializedName("PREPARED_BY")
    var prepby: String,
    @SerializedName("SUPPLIER")
    var suppliergo: String,
    @SerializedName("SUPPLIER_ID")
    var supplierid: Int

) : Parcelable {
    /**
     * Each string is read with !!, so a null string in the parcel throws NullPointerException here
     * instead of producing a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(challantype)
        parcel.writeString(entrytypecode)
        parcel.writeString(issuedate)
        parcel.writeInt(issueid)
        parcel.writeString(issueno)
        parcel.writeString(prepby)
        parcel.writeString(suppliergo)
        parcel.writeInt(supplierid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this companion by the name CREATOR when unparceling, and newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GateOutEntryItemModel> {
        override fun createFromParcel(parcel: Parcel): GateOutEntryItemModel {
            return GateOutEntryItemModel(parcel)
        }

        override fun newArray(size: Int): Array<GateOutEntryItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
