/*
 * Parcelable job with a nullable id and number, shown as the number or N/A. In the parcel the id
 * comes first in flag form, then the number.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTjobListModel(
    @SerializedName("JOB_ID") val jobId: Int?,
    @SerializedName("JOB_NO") val jobNo: String?): Parcelable {

    override fun toString(): String{
        return jobNo?:"N/A"

    }


    companion object CREATOR : Parcelable.Creator<PTjobListModel> {
        override fun createFromParcel(parcel: Parcel): PTjobListModel {
            // Arguments are evaluated left to right: the flag is read, then the id only if the
            // flag is nonzero, then the string, matching writeToParcel.
            return PTjobListModel( if(parcel.readInt()!=0) parcel.readInt() else null,parcel.readString())
        }

        override fun newArray(size: Int): Array<PTjobListModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int =0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // a 1 flag followed by the id, or a single 0 for null
        parcel.writeInt(if(jobId!=null) {parcel.writeInt(1); jobId!!} else 0)
        parcel.writeString(jobNo)

    }
}
