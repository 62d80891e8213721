/*
 * Parcelable department name and nullable id that prints as the name, or N/A when the name is
 * null. The string is written first, then the id in flag form.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTdeptListModel(
        @SerializedName("DEPARTMENT") val department: String?,
        @SerializedName("DEPARTMENT_ID") val departmentId: Int?): Parcelable {

    override fun toString(): String{
        return department?:"N/A"
    }

    companion object CREATOR : Parcelable.Creator<PTdeptListModel> {
        override fun createFromParcel(parcel: Parcel): PTdeptListModel {
            return PTdeptListModel(parcel.readString(), if(parcel.readInt()!=0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<PTdeptListModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int =0

    /**
     * The inner writeInt(1) runs while the outer argument is being evaluated, so the flag lands
     * before the id: id 7 is written as 1 then 7.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(department)
        // a 1 flag followed by the id, or a single 0 for null
        parcel.writeInt(if(departmentId!=null) {parcel.writeInt(1); departmentId!!} else 0)
    }
}
