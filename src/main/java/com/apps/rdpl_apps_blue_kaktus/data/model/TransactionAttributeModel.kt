/*
 * Holds one transaction attribute (its name, id and value), each bound by Gson to a serialized
 * key, with Parcelable support so it can be passed between Android components.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransactionAttributeModel(
    @SerializedName("ATTR")
    val attrname: String,
    @SerializedName("ATTR_ID")
    val attrid : Int,
    @SerializedName("VALUE")
    val attr : String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(attrname)
        writeInt(attrid)
        writeString(attr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionAttributeModel> = object :
            Parcelable.Creator<TransactionAttributeModel> {
            // Reads string, int, string in the order writeToParcel wrote them; the !! throws if
            // either string was written as null.
            override fun createFromParcel(source: Parcel): TransactionAttributeModel =
                TransactionAttributeModel(source.readString()!!, source.readInt(), source.readString()!!)

            override fun newArray(size: Int): Array<TransactionAttributeModel?> = arrayOfNulls(size)
        }
    }
}
