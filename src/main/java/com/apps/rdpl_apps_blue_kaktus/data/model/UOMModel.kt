/*
 * Holds a unit of measure id and name mapped by Gson, displays as the name, and round-trips
 * through a Parcel.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UOMModel(
    @SerializedName("UOM_ID")
    val uomId: Int,
    @SerializedName("UOM")
    val uom: String
) : Parcelable {

    override fun toString(): String = uom
    override fun describeContents(): Int = 0

    /**
     * The id is written before the name, so createFromParcel must read an int first and then the
     * string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(uomId)
        writeString(uom)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UOMModel> = object : Parcelable.Creator<UOMModel> {
            override fun createFromParcel(source: Parcel): UOMModel =
                UOMModel(source.readInt(), source.readString()!!)
            override fun newArray(size: Int): Array<UOMModel?> = arrayOfNulls(size)
        }
    }
}
