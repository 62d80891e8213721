/*
 * Holds one job option that Gson fills from the JSON keys JOB_NO and JOB_ID. As a Parcelable it
 * writes its two strings and CREATOR reads them back in the same fixed order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JobNumDropdownModelMI(
    @SerializedName("JOB_NO")
    var jobNum: String,
    @SerializedName("JOB_ID")
    var jobNumId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jobNum)
        parcel.writeString(jobNumId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns only the job number, so anything that labels items by toString shows that text and
     * never the id.
     */
    override fun toString(): String {
        return jobNum
    }

    companion object CREATOR : Parcelable.Creator<JobNumDropdownModelMI> {
        override fun createFromParcel(parcel: Parcel): JobNumDropdownModelMI {
            return JobNumDropdownModelMI(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JobNumDropdownModelMI?> {
            return arrayOfNulls(size)
        }
    }
}
