/*
 * Holds one processor department choice with its name and id. toString returns only the name, so a
 * dropdown built on toString shows the department while the id travels with the chosen object. It
 * is parcelled as two strings, name then id, and the constructor reads them back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DepartmentDropDownModelMIP(

   @SerializedName("PROCESSOR_DEPT") var processorDept: String,
   @SerializedName("PROCESSOR_DEPT_ID") var processorDeptId: String

) : Parcelable {
    /**
     * ArrayAdapter shows this text for each entry, so changing it changes what the user sees.
     */
    override fun toString(): String {
        return processorDept
    }

    /**
     * The read order must match writeToParcel below; swapping it would put the id in the name
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(processorDept)
        parcel.writeString(processorDeptId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DepartmentDropDownModelMIP> {
        override fun createFromParcel(parcel: Parcel): DepartmentDropDownModelMIP {
            return DepartmentDropDownModelMIP(parcel)
        }

        override fun newArray(size: Int): Array<DepartmentDropDownModelMIP?> {
            return arrayOfNulls(size)
        }
    }
}
