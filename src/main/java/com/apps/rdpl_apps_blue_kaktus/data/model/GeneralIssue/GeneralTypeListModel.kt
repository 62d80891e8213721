/*
 * Maps a general type's name and numeric id from the JSON keys GENERAL_TYPE and GENERAL_TYPE_ID,
 * and parcels them as a string followed by an int.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GeneralTypeListModel(
    @SerializedName("GENERAL_TYPE")
    var generalType: String?,
    @SerializedName("GENERAL_TYPE_ID")
    var generalTypeId: Int
) : Parcelable {
    /**
     * A null name shows as "N/A" rather than "null".
     */
    override fun toString(): String {
        return generalType ?: "N/A"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(generalType)
        parcel.writeInt(generalTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralTypeListModel> {
        override fun createFromParcel(parcel: Parcel): GeneralTypeListModel {
            return GeneralTypeListModel(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<GeneralTypeListModel?> {
            return arrayOfNulls(size)
        }
    }
}
