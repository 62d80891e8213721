/*
 * Holds one processor department name and id that Gson reads from PROCESSOR_DEPT and
 * PROCESSOR_DEPT_ID, and writes both to a Parcel and reads them back so the object can be rebuilt
 * in another component.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProcessorDeptModel(
    @SerializedName("PROCESSOR_DEPT")
    var processorDept: String?,

    @SerializedName("PROCESSOR_DEPT_ID")
    var processorDeptId: Int,
) : Parcelable {

    /**
     * Must read the string first and the int second, matching writeToParcel; swapping either side
     * garbles both fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    )

    override fun toString(): String {
        return processorDept ?: "N/A"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(processorDept)
        parcel.writeInt(processorDeptId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProcessorDeptModel> {
        override fun createFromParcel(parcel: Parcel): ProcessorDeptModel {
            return ProcessorDeptModel(parcel)
        }

        override fun newArray(size: Int): Array<ProcessorDeptModel?> {
            return arrayOfNulls(size)
        }
    }
}
