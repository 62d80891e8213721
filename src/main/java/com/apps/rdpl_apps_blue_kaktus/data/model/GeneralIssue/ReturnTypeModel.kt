/*
 * Pairs a return type label with its code, both strings read by Gson from RETURN_TYPE and
 * RETURN_TYPE_CODE, and copies them to and from a Parcel in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equals and hashCode compare identity, not field
 * values.
 */
class ReturnTypeModel(
    @SerializedName("RETURN_TYPE")
    var returnType: String?,

    @SerializedName("RETURN_TYPE_CODE")
    var returnTypeCode: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(returnType)
        parcel.writeString(returnTypeCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the label is shown; the code is left out.
     */
    override fun toString(): String {
        return returnType ?: "N/A"
    }

    companion object CREATOR : Parcelable.Creator<ReturnTypeModel> {
        override fun createFromParcel(parcel: Parcel): ReturnTypeModel {
            return ReturnTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<ReturnTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
