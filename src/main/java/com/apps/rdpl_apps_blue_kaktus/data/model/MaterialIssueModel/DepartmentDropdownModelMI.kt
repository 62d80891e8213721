/*
 * A department entry for a dropdown, filled by Gson from the PROCESSOR_DEPT and PROCESSOR_DEPT_ID
 * keys and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same two strings in the same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DepartmentDropdownModelMI(
    @SerializedName("PROCESSOR_DEPT")
    var processorDept: String,
    @SerializedName("PROCESSOR_DEPT_ID")
    var processorDeptId: String
) : Parcelable {
    /**
     * Returns only the name, so anything that renders items through toString, such as a list
     * adapter, shows just the department name.
     */
    override fun toString(): String {
        return processorDept
    }

    /**
     * Two entries are equal only when both name and id match; hashCode combines the same two
     * fields, so the equals and hashCode contract holds.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other is DepartmentDropdownModelMI) other.processorDept == this.processorDept && other.processorDeptId == this.processorDeptId
        else false
    }

    override fun hashCode(): Int {
        var result = processorDept.hashCode()
        result = 31 * result + processorDeptId.hashCode()
        return result
    }

    /**
     * Reads name then id, mirroring writeToParcel; `!!` throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(processorDept)
        parcel.writeString(processorDeptId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<DepartmentDropdownModelMI> {
        override fun createFromParcel(parcel: Parcel): DepartmentDropdownModelMI {
            return DepartmentDropdownModelMI(parcel)
        }

        override fun newArray(size: Int): Array<DepartmentDropdownModelMI?> {
            return arrayOfNulls(size)
        }
    }

}
