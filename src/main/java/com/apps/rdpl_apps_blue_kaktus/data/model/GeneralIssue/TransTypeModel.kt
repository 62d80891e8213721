/*
 * Pairs a trans type label with its code, both strings Gson reads from TRANS_TYPE and
 * TRANS_TYPE_CODE, and copies them to and from a Parcel in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransTypeModel(
    @SerializedName("TRANS_TYPE")
    var transType: String?,

    @SerializedName("TRANS_TYPE_CODE")
    var transTypeCode: String?,
) : Parcelable {
    /**
     * Reads two strings in the same order writeToParcel writes them; either may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transType)
        parcel.writeString(transTypeCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // A null label shows as "N/A"; an empty one stays empty.
        return transType ?: "N/A"
    }

    companion object CREATOR : Parcelable.Creator<TransTypeModel> {
        override fun createFromParcel(parcel: Parcel): TransTypeModel {
            return TransTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<TransTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
