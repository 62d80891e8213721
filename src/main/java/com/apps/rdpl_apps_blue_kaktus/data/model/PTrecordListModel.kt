/*
 * Holds one list row that Gson fills from keys such as PROCESS, JOB_NO and BAL_QTY, with defaults
 * ("N/A", -1, 0, "F") for missing values. Because every parameter has a default, Kotlin also gives
 * the class a no-argument constructor. It is Parcelable: writeToParcel writes eleven values in a
 * fixed order, and the Parcel constructor reads them back through CREATOR in the same order.
 * Several getters return the same two stored values, and toString joins them into one line.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTrecordListModel (
    @SerializedName("PROCESS") var process: String = "N/A",
    @SerializedName("PROCESS_ID") var processId: Int = -1,
    @SerializedName("JOB_NO") var jobNumber: String = "N/A",
    @SerializedName("JOB_ID") var jobId: Int = -1,
    @SerializedName("QTY") var quantity: String = "N/A",
    @SerializedName("BAL_QTY") var balqty: Float = 0.0f,
    @SerializedName("FROM_DEPT_LOC_JOBWKR") var jobworker: String = "N/A",
    @SerializedName("FROM_DEPT_LOC_JOBWKR_ID") var locationId: Int = 0,
    @SerializedName("REF_NO") var refNo: String = "N/A",
    @SerializedName("REF_ID") var refId: Int = -1,
    var type: String = "F"
): Parcelable {
    /**
     * Read order must match writeToParcel, including readFloat for balqty in sixth place and type
     * last.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
        parcel.readFloat(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
        parcel.readInt(), parcel.readString()!!
    )

    // Department, location and job worker share the same FROM_DEPT_LOC_JOBWKR value
    fun getFromDept(): String {
        return jobworker
    }
    fun getFromLocation(): String {
        return jobworker
    }
    // PO number and issue number share the same REF_NO value
    fun getPoNumber(): String {
        return refNo
    }
    fun getIssueNumber(): String {
        return refNo
    }

    override fun toString(): String {
        // jobworker appears three times and refNo twice, while ids, balqty and type are left out.
        // For example, process "CUT", refNo "P1", job "J1", quantity "5" and jobworker "W" give
        // "CUT P1 J1 5 W W W P1".
        return process + " " + getPoNumber() + " " + jobNumber + " " + quantity + " " + jobworker + " " + getFromDept() + " " + getFromLocation() + " " + getIssueNumber()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(process)
        parcel.writeInt(processId)
        parcel.writeString(jobNumber)
        parcel.writeInt(jobId)
        parcel.writeString(quantity)
        // balqty travels as a Float, unlike the String quantity.
        parcel.writeFloat(balqty)
        parcel.writeString(jobworker)
        parcel.writeInt(locationId)
        parcel.writeString(refNo)
        parcel.writeInt(refId)
        // type has no SerializedName, so Gson maps it under its own name, but it is still written
        // last.
        parcel.writeString(type)
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTrecordListModel> {
        override fun createFromParcel(parcel: Parcel): PTrecordListModel {
            return PTrecordListModel(parcel)
        }

        /**
         * Slots start as null until the framework fills them.
         */
        override fun newArray(size: Int): Array<PTrecordListModel?> {
            return arrayOfNulls(size)
        }
    }
}
