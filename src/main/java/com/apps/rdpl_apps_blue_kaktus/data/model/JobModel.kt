/*
 * Holds a job number and id that Gson decodes from JOB_NO and JOB_ID. In a Parcel they go as the
 * string then the int and are read back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JobModel(
        @SerializedName("JOB_NO")
        val jobNo:String,
        @SerializedName("JOB_ID")
        var jobId:Int
    ):Parcelable{
    /**
     * Prints as the job number alone instead of the data-class form with both fields.
     */
    override fun toString(): String {
        return jobNo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(jobNo)
        writeInt(jobId)
    }

    companion object CREATOR : Parcelable.Creator<JobModel> {
        override fun createFromParcel(parcel: Parcel): JobModel {
            return JobModel(
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<JobModel?> {
            return arrayOfNulls(size)
        }
    }
}
