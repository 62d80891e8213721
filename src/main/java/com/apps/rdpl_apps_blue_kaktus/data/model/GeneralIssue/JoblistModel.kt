/*
 * Holds one job row that Gson fills from the JOB_NO, JOB_ID and IS_FREE_STOCK keys, and flattens
 * it into an Android Parcel so it can be passed between components.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JoblistModel(
    @SerializedName("JOB_NO")
    var jobNo: String?,

    @SerializedName("JOB_ID")
    var jobId: Int,

    @SerializedName("IS_FREE_STOCK")
    var isFreeStock: Boolean,
) : Parcelable {
    override fun toString(): String {
        // A null job number shows as "N/A" instead of the text "null".
        return jobNo ?: "N/A"
    }

    /**
     * Reads string, int, int in the same order writeToParcel writes them; any nonzero int becomes
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jobNo)
        parcel.writeInt(jobId)
        // The flag is stored as 1 for true and 0 for false, which the Parcel constructor turns
        // back into a Boolean.
        parcel.writeInt(if (isFreeStock) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JoblistModel> {
        override fun createFromParcel(parcel: Parcel): JoblistModel {
            return JoblistModel(parcel)
        }

        override fun newArray(size: Int): Array<JoblistModel?> {
            return arrayOfNulls(size)
        }
    }
}
