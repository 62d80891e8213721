/*
 * Holds one purchase-order option that Gson fills from PO_NO and PO_ID. It is parcelled as two
 * strings, written and read back in the same order by writeToParcel and CREATOR.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PoNumDropdownModelMI(
    @SerializedName("PO_NO")
    var poNum: String,
    @SerializedName("PO_ID")
    var poNumId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poNum)
        parcel.writeString(poNumId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows only the PO number, so code that labels items by toString hides the id.
     */
    override fun toString(): String {
        return poNum
    }

    companion object CREATOR : Parcelable.Creator<PoNumDropdownModelMI> {
        override fun createFromParcel(parcel: Parcel): PoNumDropdownModelMI {
            return PoNumDropdownModelMI(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PoNumDropdownModelMI?> {
            return arrayOfNulls(size)
        }
    }
}
