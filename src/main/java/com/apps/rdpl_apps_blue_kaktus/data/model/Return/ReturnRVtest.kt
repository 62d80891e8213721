/*
 * Holds a name with a selection flag and moves it through an Android Parcel, writing the name and
 * then the flag, which createFromParcel reads back in the same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

data class ReturnRVtest(
    var name:String,
    var isSelected: Boolean=false
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The Boolean is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReturnRVtest> {
        override fun createFromParcel(parcel: Parcel): ReturnRVtest {
            return ReturnRVtest(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ReturnRVtest?> {
            return arrayOfNulls(size)
        }
    }


}
