/*
 * Holds a bill type name and id read from the JSON keys BILL_TYPE and BILL_TYPE_ID, and is
 * Parcelable for passing between Android components. toString returns the name alone, so that is
 * what appears wherever the object is shown as text.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BilltypeModel(
        @SerializedName("BILL_TYPE")
        var billtype: String,
        @SerializedName("BILL_TYPE_ID")
        val billtypeid: Int
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billtype)
        parcel.writeInt(billtypeid)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return billtype
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BilltypeModel> = object : Parcelable.Creator<BilltypeModel> {
            override fun createFromParcel(parcel: Parcel): BilltypeModel {
                // Reads the string first and then the int, the same order as writeToParcel. The !!
                // throws on a null string.
                return BilltypeModel(
                        parcel.readString()!!,
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<BilltypeModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
