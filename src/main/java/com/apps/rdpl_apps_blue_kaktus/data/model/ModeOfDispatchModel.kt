/*
 * Pairs a dispatch mode's label with its numeric id, read from JSON by Gson and passed as a
 * Parcelable. The parcel constructor reads the string and then the int, the same order
 * writeToParcel writes them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModeOfDispatchModel(
    @SerializedName("MODE_OF_DISPATCH")
    val modelofdisp:String,
    @SerializedName("MODE_OF_DISPATCH_ID")
    val modeofdispid:Int
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelofdisp)
        parcel.writeInt(modeofdispid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns only the label, so anything that renders this object as text, such as an
     * ArrayAdapter, shows just the mode name.
     */
    override fun toString(): String {
        return modelofdisp
    }

    companion object CREATOR : Parcelable.Creator<ModeOfDispatchModel> {
        override fun createFromParcel(parcel: Parcel): ModeOfDispatchModel {
            return ModeOfDispatchModel(parcel)
        }

        override fun newArray(size: Int): Array<ModeOfDispatchModel?> {
            return arrayOfNulls(size)
        }
    }
}
