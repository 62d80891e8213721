/*
 * Parcelable process with a nullable id and name, shown as the name or N/A. The parcel holds the
 * flagged id followed by the name.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTprocessListModel(
        @SerializedName("PROCESS_ID") val processId: Int?,
        @SerializedName("PROCESS") val process: String?): Parcelable {

    override fun toString(): String{
        return process?:"N/A"
    }

    companion object CREATOR : Parcelable.Creator<PTprocessListModel> {
        override fun createFromParcel(parcel: Parcel): PTprocessListModel {
            return PTprocessListModel(if(parcel.readInt()!=0) parcel.readInt() else null, parcel.readString())
        }

        override fun newArray(size: Int): Array<PTprocessListModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * writeInt(1) inside the argument runs before the outer call, so process id 3 is written as 1,
     * 3, and a null id is written as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // a 1 flag followed by the id, or a single 0 for null
        parcel.writeInt(if(processId!=null) {parcel.writeInt(1);processId!!} else 0)
        parcel.writeString(process)
    }


}
