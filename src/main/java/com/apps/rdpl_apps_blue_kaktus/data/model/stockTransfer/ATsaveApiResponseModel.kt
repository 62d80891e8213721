/*
 * Models a save response with a message, a status flag and a user message, read by Gson from JSON
 * and parcelled as string, int, string in that fixed order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ATsaveApiResponseModel(
    @SerializedName("MESSAGE")
    var message:String,

    @SerializedName("STATUS")
    var status:Boolean,

    @SerializedName("USER_MSG")
    var userMsg:String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ATsaveApiResponseModel> {
        override fun createFromParcel(parcel: Parcel): ATsaveApiResponseModel {
            return ATsaveApiResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<ATsaveApiResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // The status is stored as 1 or 0 in an int, and the parcel constructor maps it back with a
        // nonzero test.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(userMsg)
    }
}
