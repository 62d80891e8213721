/*
 * Carries one named dropdown and its option list, and can be written to an Android Parcel and
 * rebuilt from one. Items are written as a count followed by each item's own parcel form, and then
 * the name.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class IndentTypeDependent(
    @SerializedName("data")
    var data: ArrayList<DataDepedentModel>,
    @SerializedName("dropDownName")
    val dropDownName: String,


    ) : Parcelable {
    /**
     * Returns only the dropdown name, so any display built on toString shows the name rather than
     * the whole record.
     */
    override fun toString(): String {
        return this.dropDownName
    }

    /**
     * Not written to the parcel, so a rebuilt copy starts at 0; it also takes no part in equals or
     * copy.
     */
    var positionselected: Int = 0

    /**
     * Reads in the same order writeToParcel writes. For two options the parcel holds 2, option
     * one, option two, then the name, so the loop runs twice before the name is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.let {
            val parsize = it.readInt()
            val arrays = ArrayList<DataDepedentModel>(parsize)
            repeat(parsize) {
                arrays.add(DataDepedentModel.CREATOR.createFromParcel(parcel))
            }


            return@let arrays
        },
        parcel.readString()!!,
        ) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(dropDownName)

    }

    companion object CREATOR : Parcelable.Creator<IndentTypeDependent> {
        override fun createFromParcel(parcel: Parcel): IndentTypeDependent {
            return IndentTypeDependent(parcel)
        }

        override fun newArray(size: Int): Array<IndentTypeDependent?> {
            return arrayOfNulls(size)
        }
    }
}
