/*
 * Carries one activity entry, filled by Gson from the ACTIVITY and ACTIVITY_ID keys, and moves it
 * through an Android Parcel by writing the name and then the id, reading them back in that same
 * order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivtyTypeModel(
    @SerializedName("ACTIVITY")
    var activity: String?,
    @SerializedName("ACTIVITY_ID")
    var activtyId: Int
):Parcelable{
    override fun toString(): String {
        // A null activity is shown as N/A, so anything that renders this object through toString
        // never prints null.
        return activity?:"N/A"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activity)
        dest.writeInt(activtyId)
    }
    companion object CREATOR : Parcelable.Creator<ActivtyTypeModel> {
        override fun createFromParcel(parcel: Parcel): ActivtyTypeModel {
            return ActivtyTypeModel(
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ActivtyTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
