/*
 * Carries three color strings for poor, average and good rating bands, filled by Gson from the
 * upper-case JSON keys and passed between Android components as a Parcelable. writeToParcel and
 * the Creator must handle the three strings in the same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RatingRangeColorModel(
    @SerializedName("POOR_RANGE_COLOR") val poorRatingColor: String,
    @SerializedName("AVERAGE_RANGE_COLOR") val averageRatingColor: String,
    @SerializedName("GOOD_RANGE_COLOR") val goodRatingColor: String
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(poorRatingColor)
        writeString(averageRatingColor)
        writeString(goodRatingColor)
    }

    class Creator : Parcelable.Creator<RatingRangeColorModel> {
        /**
         * Reads back in write order; since all three fields are strings, a swapped line would not
         * fail but would silently mix up the colors.
         */
        override fun createFromParcel(source: Parcel): RatingRangeColorModel = RatingRangeColorModel(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )
        override fun newArray(size: Int): Array<RatingRangeColorModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingRangeColorModel> = Creator()
    }

}
