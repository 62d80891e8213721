/*
 * Carries a production-transaction header between screens as a Parcelable. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them, so adding, removing or
 * reordering a property means changing both lists the same way. Nullable Int fields use writeValue
 * and readValue, which record a null marker, while refId, the one non-null Int, uses writeInt and
 * readInt. Non-null Strings are read with !!, so a parcel holding null in one of those slots
 * throws.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The header of a production transaction as the record-detail screen fixes it, carried on in
 * ProdTransactionData to the quantity screen. Parcelled field by field in constructor order.
 */
data class PTrecordModel(
    val actionTypeCode: String,
    val transactionType: String,
    val type: String,
    val fromProcess: String?,
    val fromProcessId: Int?,
    val toProcess: String?,
    val toProcessID: Int?,
    val refId: Int,
    val refNo: String,
    val lotCutId: Int?,
    val fromDept: String?,
    val fromDeptId: Int?,
    val billDate: String,
    val billNo: String,
    val remarks: String,
    val jobNumber: String?,
    val jobId: Int?,
    val toDept: String?,
    val toDeptId: Int?
) : Parcelable {

    /**
     * Positions match the constructor parameters one for one; for example, the fifth read is
     * fromProcessId, which writeToParcel writes fifth.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionTypeCode)
        parcel.writeString(transactionType)
        parcel.writeString(type)
        parcel.writeString(fromProcess)
        // writeValue keeps a null id distinct from 0, which writeInt could not do.
        parcel.writeValue(fromProcessId)
        parcel.writeString(toProcess)
        parcel.writeValue(toProcessID)
        // refId is non-null, so a plain int is enough, and it must be read back with readInt.
        parcel.writeInt(refId)
        parcel.writeString(refNo)
        parcel.writeValue(lotCutId)
        parcel.writeString(fromDept)
        parcel.writeValue(fromDeptId)
        parcel.writeString(billDate)
        parcel.writeString(billNo)
        parcel.writeString(remarks)
        parcel.writeString(jobNumber)
        parcel.writeValue(jobId)
        parcel.writeString(toDept)
        parcel.writeValue(toDeptId)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion object is named CREATOR, so Android finds it as the static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PTrecordModel> {
        override fun createFromParcel(parcel: Parcel): PTrecordModel = PTrecordModel(parcel)

        override fun newArray(size: Int): Array<PTrecordModel?> = arrayOfNulls(size)
    }
}
