/*
 * Holds a transporter name and id mapped from JSON by Gson, shows only the name through toString,
 * and round-trips through a Parcel using the CREATOR.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransporterModel(
    @SerializedName("TRANSPORTER")
    val transporter: String,
    @SerializedName("TRANSPORTER_ID")
   val transporterid : Int
) : Parcelable {

    override fun toString(): String = transporter
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(transporter)
        writeInt(transporterid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransporterModel> = object :
            Parcelable.Creator<TransporterModel> {
            override fun createFromParcel(source: Parcel): TransporterModel =
                TransporterModel(source.readString()!!, source.readInt())

            override fun newArray(size: Int): Array<TransporterModel?> = arrayOfNulls(size)
        }
    }
}
