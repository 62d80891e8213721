/*
 * Holds one job dropdown entry, an id and a number, that Gson fills from JOB_ID and JOB_NO. It can
 * be written to a Parcel and rebuilt from one, and toString returns the number so that a list
 * shows it as the label.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JobNumDropDownModelMIP(

    @SerializedName("JOB_ID")
    var jobId: String,

    @SerializedName("JOB_NO")
    var jobNum: String,

    ) : Parcelable {

    override fun toString(): String {
        return jobNum
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jobId)
        parcel.writeString(jobNum)
    }

    companion object CREATOR : Parcelable.Creator<JobNumDropDownModelMIP> {
        override fun createFromParcel(parcel: Parcel): JobNumDropDownModelMIP {
            // Strings come back in write order, jobId then jobNum, and !! throws if either read
            // returns null.
            return JobNumDropDownModelMIP(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JobNumDropDownModelMIP?> {
            return arrayOfNulls(size)
        }
    }
}
