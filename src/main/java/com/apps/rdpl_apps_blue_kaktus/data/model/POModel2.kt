/*
 * Parcelable pair of a PO number and id whose text form is just the number. Both sides handle the
 * string first and then the int.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class POModel2(

        @SerializedName("PO_NO") var PoNo: String,
        @SerializedName("PO_ID") var poid: Int ):
        Parcelable {

    companion object CREATOR : Parcelable.Creator<POModel2> {
        override fun createFromParcel(parcel: Parcel): POModel2 {
            val po = parcel.readString()
            val pomaid = parcel.readInt()
            // Throws when the string read back is null.
            return POModel2(po!!, pomaid)
        }

        override fun newArray(size: Int): Array<POModel2?> = arrayOfNulls(size)
    }

    override fun toString(): String = PoNo
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PoNo)
        parcel.writeInt(poid)

    }


}
