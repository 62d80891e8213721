/*
 * One dropdown entry pairing a trans-type label with its code, filled by Gson and carried in a
 * Parcel that holds the two strings in a fixed order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransTypeDropDownModelMIP(
    @SerializedName("TRANS_TYPE")
    var transType: String,
    @SerializedName("TRANS_TYPE_CODE")
    var transTypeCode: String
): Parcelable {
    /**
     * Reads transType and then transTypeCode; `!!` throws if either was written as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {

    }

    /**
     * Returns only the label, so a view that shows items through toString shows ("Issue", "I") as
     * "Issue" and hides the code.
     */
    override fun toString(): String {
        return "$transType"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(transType)
        parcel.writeString( transTypeCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransTypeDropDownModelMIP> {
            override fun createFromParcel(parcel: Parcel): TransTypeDropDownModelMIP {

                return  TransTypeDropDownModelMIP(parcel)
            }

            override fun newArray(size: Int): Array<TransTypeDropDownModelMIP?> {
                return arrayOfNulls(size)
            }
        }
    }

}
