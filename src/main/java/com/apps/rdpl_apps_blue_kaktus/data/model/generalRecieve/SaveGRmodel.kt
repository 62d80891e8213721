/*
 * Carries the result of a save call from JSON: a status flag, two messages and the created receive
 * id and number. Its five fields cross a parcel in declaration order, and the reading constructor
 * must repeat that order exactly.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SaveGRmodel(
    @SerializedName("MESSAGE")
    var message:String,

    @SerializedName("RECEIVE_ID")
    var recvId:Int,

    @SerializedName("RECEIVE_NO")
    var recvNo:String,

    @SerializedName("STATUS")
    var status:Boolean,

    @SerializedName("USER_MSG")
    var userMsg:String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<SaveGRmodel> {
        override fun createFromParcel(parcel: Parcel): SaveGRmodel {
            return SaveGRmodel(parcel)
        }

        override fun newArray(size: Int): Array<SaveGRmodel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The Boolean comes back from an int, so any nonzero value reads as true; each string uses a
     * non-null assertion and throws if the parcel held null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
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
        parcel.writeInt(recvId)
        parcel.writeString(recvNo)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(userMsg)
    }
}
