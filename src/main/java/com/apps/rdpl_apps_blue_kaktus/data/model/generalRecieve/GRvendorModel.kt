/*
 * Holds a vendor department name and its numeric id, filled by Gson from the JSON keys shown, and
 * lets the object travel between Android components as a Parcelable whose write order and read
 * order must match.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRvendorModel(
    @SerializedName("VENDOR_DEPT")
    var vendorDept:String,

    @SerializedName("VENDOR_DEPT_ID")
    var vendorDeptId:Int
):Parcelable{
    override fun toString(): String {
        // Only the department text is returned, so any string rendering of this object shows that
        // text alone.
        return vendorDept
    }
    companion object CREATOR : Parcelable.Creator<GRvendorModel> {
        override fun createFromParcel(parcel: Parcel): GRvendorModel {
            return GRvendorModel(parcel)
        }

        override fun newArray(size: Int): Array<GRvendorModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorDept)
        parcel.writeInt(vendorDeptId)
    }
}
