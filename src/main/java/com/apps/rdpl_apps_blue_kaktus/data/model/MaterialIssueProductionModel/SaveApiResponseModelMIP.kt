/*
 * Holds the reply to saving a material issue. Gson maps the upper-case JSON keys onto the five
 * properties. The Parcelable pair flattens the object into a Parcel and rebuilds it, so the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SaveApiResponseModelMIP(
    @SerializedName("ISSUE_ID")
    var issueId: Int,
    @SerializedName("ISSUE_NO")
    var issueNo: String,
    @SerializedName("MESSAGE")
    var message: String,
    @SerializedName("STATUS")
    var status: Boolean,
    @SerializedName("USER_MSG")
    var userMsg: String
): Parcelable{
    /**
     * Reads an int, two strings, the status int and a string; `!!` throws if any string was
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,

        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(issueId)
        parcel.writeString(issueNo)
        parcel.writeString(message)
        // Status is stored as 1 or 0, and the constructor turns any nonzero value back into true.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString( userMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaveApiResponseModelMIP> {
            override fun createFromParcel(parcel: Parcel): SaveApiResponseModelMIP {

                return  SaveApiResponseModelMIP(parcel)
            }

            override fun newArray(size: Int): Array<SaveApiResponseModelMIP?> {
                return arrayOfNulls(size)
            }
        }
    }

}
