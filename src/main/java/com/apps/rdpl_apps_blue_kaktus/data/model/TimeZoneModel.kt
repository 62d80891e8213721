/*
 * Carries a time zone name, its id and a quantity, filled by Gson from the serialized keys;
 * writeToParcel and the CREATOR move it across a Parcel field by field.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TimeZoneModel(
    @SerializedName("TIME_ZONE")
    var timeZone: String,
    @SerializedName("TIME_ZONE_ID")
    var timeZoneId: Int,
    @SerializedName("QTY")
    var qty : Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order is string, int, int, and it must match the reads in createFromParcel,
     * because a Parcel stores no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(timeZone)
        writeInt(timeZoneId)
        writeInt(qty)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeZoneModel> = object : Parcelable.Creator<TimeZoneModel> {
            override fun createFromParcel(source: Parcel): TimeZoneModel =
                TimeZoneModel(source.readString()!!, source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<TimeZoneModel?> = arrayOfNulls(size)
        }
    }
}
