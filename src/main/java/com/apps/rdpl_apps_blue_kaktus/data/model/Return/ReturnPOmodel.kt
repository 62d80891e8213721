/*
 * Carries a PO_ID and PO_NO pair from JSON and parcels it as an int then a string. toString
 * returns only poNo, so anything that shows the object as text displays the number.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReturnPOmodel(
    @SerializedName("PO_ID")
    var poId: Int,

    @SerializedName("PO_NO")
    var poNo: String,
    ) : Parcelable {
    /**
     * Reads the int then the string, the same order writeToParcel uses. A null string throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
    parcel.readString()!!
    )

    override fun toString(): String {
        return poNo
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(poId)
        parcel.writeString(poNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReturnPOmodel> {
        override fun createFromParcel(parcel: Parcel): ReturnPOmodel {
            return ReturnPOmodel(parcel)
        }

        override fun newArray(size: Int): Array<ReturnPOmodel?> {
            return arrayOfNulls(size)
        }
    }
}
