/*
 * Carries one service PO's number and id, filled by Gson from PO_NO and PO_ID, and passed through
 * a Parcel as a string followed by an int.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ServicePOModel(
    @SerializedName("PO_NO")
    var poNumber: String?,

    @SerializedName("PO_ID")
    var poId: Int,
) : Parcelable {
    /**
     * The empty body adds nothing beyond the primary constructor; reading must stay string then
     * int to match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poNumber)
        parcel.writeInt(poId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return poNumber ?: "N/A"
    }

    companion object CREATOR : Parcelable.Creator<ServicePOModel> {
        override fun createFromParcel(parcel: Parcel): ServicePOModel {
            return ServicePOModel(parcel)
        }

        override fun newArray(size: Int): Array<ServicePOModel?> {
            return arrayOfNulls(size)
        }
    }
}
