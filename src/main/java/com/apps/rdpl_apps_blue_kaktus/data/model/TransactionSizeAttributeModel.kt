/*
 * Holds a size attribute for a transaction (attribute name and id, a size value and a balance
 * quantity), bound by Gson to serialized keys and flattened to a Parcel for passing between
 * components.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransactionSizeAttributeModel(
    @SerializedName("ATTR")
   val attrname: String,
    @SerializedName("ATTR_ID")
    val attrid : Int,
    @SerializedName("SIZE_VAL")
   var size : Int,
    @SerializedName("BAL_QTY")
   val balqty : Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes one string and then three ints; swapping any two int writes would not fail, but
     * attrid, size or balqty would silently trade values on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(attrname)
        writeInt(attrid)
        writeInt(size)
        writeInt(balqty)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionSizeAttributeModel> = object :
            Parcelable.Creator<TransactionSizeAttributeModel> {
            override fun createFromParcel(source: Parcel): TransactionSizeAttributeModel =
                TransactionSizeAttributeModel(source.readString()!!, source.readInt(), source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<TransactionSizeAttributeModel?> =
                arrayOfNulls(size)
        }
    }
}
