/*
 * Holds an activity id and name read from the JSON keys ACTIVITY_ID and ACTIVITY, and is
 * Parcelable so it can be passed between Android components. toString returns just the name, so
 * that is what appears wherever its string form is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityModel(
        @SerializedName("ACTIVITY_ID")
        val activityId: Int,
        @SerializedName("ACTIVITY")
        val activity: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeString(activity)
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun toString(): String {
        return activity
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityModel> = object : Parcelable.Creator<ActivityModel> {
            override fun createFromParcel(parcel: Parcel): ActivityModel {
                // Fields are read in the order writeToParcel wrote them, the int first and then
                // the string. The !! throws if the string came back null.
                return ActivityModel(
                        parcel.readInt(),
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ActivityModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
