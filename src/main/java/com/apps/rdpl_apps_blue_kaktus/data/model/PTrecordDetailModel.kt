/*
 * Holds one detail record that Gson fills from JSON keys such as ACTION_TYPE, JOB_NO and
 * TO_DEPT_ID, and lets it pass between Android components as a Parcelable. writeToParcel writes
 * the fifteen properties in a fixed order. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Adding, removing or reordering a
 * property means changing both sequences together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTrecordDetailModel(
    @SerializedName("ACTION_TYPE") var actionType: String,
    @SerializedName("TRANS_TYPE") var transType: String,
    @SerializedName("TRANS_TYPE_TEXT") var transTypeText: String,
    @SerializedName("FROM_PROCESS") var fromProcess: String, // Previous Process
    @SerializedName("FROM_PROCESS_ID") var fromProcessID: Int, // Previous Process ID
    @SerializedName("TO_PROCESS") var toProcess: String, // Next Process
    @SerializedName("TO_PROCESS_ID") var toProcessID: Int, // Next Process ID
    @SerializedName("JOB_NO") var jobNumber: String,
    @SerializedName("JOB_ID") var jobID: Int,
    @SerializedName("REF_NO") var refNo: String,
    @SerializedName("REF_ID") var refId: Int,
    @SerializedName("FROM_DEPT") var fromDept: String, // From Department
    @SerializedName("FROM_DEPT_ID") var fromDeptID: Int, // From Department ID
    @SerializedName("TO_DEPT") var toDept: String, // To Department
    @SerializedName("TO_DEPT_ID") var toDeptID: Int  // To Department ID
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes, so any mismatch shifts every later value
     * into the wrong property. The !! throws if a string comes back null, because every string
     * property here is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
        parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt(),
        parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt()
    )

    /**
     * Each name is followed by its id, as with fromProcess then fromProcessID. The constructor
     * relies on this string, int pattern from the fifth value on. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionType)
        parcel.writeString(transType)
        parcel.writeString(transTypeText)
        parcel.writeString(fromProcess)
        parcel.writeInt(fromProcessID)
        parcel.writeString(toProcess)
        parcel.writeInt(toProcessID)
        parcel.writeString(jobNumber)
        parcel.writeInt(jobID)
        parcel.writeString(refNo)
        parcel.writeInt(refId)
        parcel.writeString(fromDept)
        parcel.writeInt(fromDeptID)
        parcel.writeString(toDept)
        parcel.writeInt(toDeptID)
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTrecordDetailModel> {
        override fun createFromParcel(parcel: Parcel): PTrecordDetailModel {
            return PTrecordDetailModel(parcel)
        }

        /**
         * The Parcelable framework calls this for typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PTrecordDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
