/*
 * Holds one activity choice, with its display name and id. Because toString returns only the name,
 * a list adapter that shows toString displays the name while the id stays on the selected object.
 * The name and id are parcelled in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityDropDownModelMIP(

   @SerializedName("ACTIVITY") var activity: String,
   @SerializedName("ACTIVITY_ID") var activityId: String

) : Parcelable {
    /**
     * ArrayAdapter renders items through toString, so this decides the text shown in the dropdown.
     */
    override fun toString(): String {
        return activity
    }

    /**
     * The name is read first and the id second, matching writeToParcel; a null string here throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activity)
        parcel.writeString(activityId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityDropDownModelMIP> {
        override fun createFromParcel(parcel: Parcel): ActivityDropDownModelMIP {
            return ActivityDropDownModelMIP(parcel)
        }

        override fun newArray(size: Int): Array<ActivityDropDownModelMIP?> {
            return arrayOfNulls(size)
        }
    }
}
