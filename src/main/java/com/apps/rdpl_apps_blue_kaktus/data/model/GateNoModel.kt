/*
 * Pairs a gate number text with its id, read by Gson from GATE_NO and GATE_NO_ID. It is parcelled
 * as a string then an int, the order the parcel constructor reads back.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateNoModel (
    @SerializedName("GATE_NO")
    var gateno:String,
    @SerializedName("GATE_NO_ID")
    val gateno_id:Int
): Parcelable{
    /**
     * Reads the string then the int, matching writeToParcel; a null gate number in the parcel
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    // Shown as the plain gate number, e.g. in spinners
    override fun toString(): String {
        return gateno
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gateno)
        parcel.writeInt(gateno_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GateNoModel> {
        override fun createFromParcel(parcel: Parcel): GateNoModel {
            return GateNoModel(parcel)
        }

        override fun newArray(size: Int): Array<GateNoModel?> {
            return arrayOfNulls(size)
        }
    }

}
