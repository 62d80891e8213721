/*
 * Carries a TDS type name and id, filled by Gson from the serialized keys and passed through a
 * Parcel, which the CREATOR reads back in the order it was written.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TDSModel(
    @SerializedName("TDS_TYPE")
    var tds: String,
    @SerializedName("TDS_TYPE_ID")
    val tds_id: Int) : Parcelable {

    /**
     * Display text is the name alone, replacing the data-class toString that would also show the
     * id.
     */
    override fun toString(): String = tds
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tds)
        writeInt(tds_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TDSModel> = object : Parcelable.Creator<TDSModel> {
            override fun createFromParcel(source: Parcel): TDSModel =
                TDSModel(source.readString()!!, source.readInt())
            override fun newArray(size: Int): Array<TDSModel?> = arrayOfNulls(size)
        }
    }
}
