/*
 * Parcelable lot cut name and nullable id, shown as the name or N/A. The name comes first in the
 * parcel, then the id as a flag and a value.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PTlotCutListModel(
        @SerializedName("LOT_CUT") val lotCut: String?,
        @SerializedName("LOT_CUT_ID") val lotCutId: Int?): Parcelable {

    override fun toString(): String{
        return lotCut?:"N/A"
    }

    companion object CREATOR : Parcelable.Creator<PTlotCutListModel> {
        override fun createFromParcel(parcel: Parcel): PTlotCutListModel {
            // Left-to-right argument order reads the name, then the flag, and a second int only
            // when the flag is nonzero; a null id was written as a single 0 with nothing after it.
            return PTlotCutListModel(parcel.readString(), if(parcel.readInt()!=0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<PTlotCutListModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int =0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(lotCut)
        // a 1 flag followed by the id, or a single 0 for null
        parcel.writeInt(if(lotCutId!=null) {parcel.writeInt(1); lotCutId!!} else 0)

    }
}
