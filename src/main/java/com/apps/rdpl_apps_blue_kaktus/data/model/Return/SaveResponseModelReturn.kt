/*
 * Carries the result of a save call, with Gson filling the id, number, message, status flag and
 * user message from upper-case keys, and flattens these fields to a Parcel one by one.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SaveResponseModelReturn(
    @SerializedName("RETN_ID")
    var retnId: String,
    @SerializedName("RETN_NO")
    var retnNo: String,
    @SerializedName("MESSAGE")
    var message: String,
    @SerializedName("STATUS")
    var status: Boolean,
    @SerializedName("USER_MSG")
    var userMsg: String,
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(retnId)
        parcel.writeString(retnNo)
        parcel.writeString(message)
        // status is written as 1 or 0 between the third and fourth strings, so createFromParcel
        // must read an int at that same position.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(userMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaveResponseModelReturn> {
        override fun createFromParcel(parcel: Parcel): SaveResponseModelReturn {
            // Every string is force-unwrapped, so if the parcel holds a null for any of the four,
            // this throws instead of building the object.
            return SaveResponseModelReturn(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SaveResponseModelReturn?> {
            return arrayOfNulls(size)
        }
    }
}
