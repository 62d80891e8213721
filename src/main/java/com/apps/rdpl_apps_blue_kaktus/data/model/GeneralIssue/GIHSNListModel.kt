/*
 * Carries one HSN code and its id, filled by Gson from HSN_CODE and HSN_ID, and passes it through
 * a Parcel as a string then an int, read back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GIHSNListModel(
    @SerializedName("HSN_CODE")
    var hsnCode: String,
    @SerializedName("HSN_ID")
    var hsnId: Int
):Parcelable{
    override fun toString(): String {
        // Only the bare code is used as display text; the id never shows.
        return hsnCode
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hsnCode)
        dest.writeInt(hsnId)
    }
    companion object CREATOR : Parcelable.Creator<GIHSNListModel> {
        override fun createFromParcel(parcel: Parcel): GIHSNListModel {
            // The non-null assertion throws NullPointerException if the parcel yields a null
            // string, since hsnCode cannot hold null.
            return GIHSNListModel(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GIHSNListModel?> {
            return arrayOfNulls(size)
        }
    }
}
