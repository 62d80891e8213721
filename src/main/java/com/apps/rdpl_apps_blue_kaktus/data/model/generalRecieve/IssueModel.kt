/*
 * Pairs an issue number string with its numeric id, filled by Gson from JSON and passed through
 * Android parcels by writing and reading the string first, then the int.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IssueModel(
    @SerializedName("ISSUE_NO")
    var issueNo:String,

    @SerializedName("ISSUE_ID")
    var issueId:Int
):Parcelable{
    override fun toString(): String {
        // The id is left out, so string rendering shows only the issue number.
        return issueNo
    }
    companion object CREATOR : Parcelable.Creator<IssueModel> {
        override fun createFromParcel(parcel: Parcel): IssueModel {
            return IssueModel(parcel)
        }

        override fun newArray(size: Int): Array<IssueModel?> {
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
        parcel.writeString(issueNo)
        parcel.writeInt(issueId)
    }
}
