/*
 * Carries minimum and maximum integer bounds for poor, average and good rating bands, filled by
 * Gson from upper-case JSON keys and sent between Android components as a Parcelable. The six
 * bounds are flattened into a Parcel as plain ints and rebuilt by the Creator, so both sides must
 * keep one order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RatingRangeValueModel(
    @SerializedName("MIN_POOR_RANGE") val minPoorRatingRange: Int,
    @SerializedName("MAX_POOR_RANGE") val maxPoorRatingRange: Int,
    @SerializedName("MIN_AVERAGE_RANGE") val minAverageRatingRange: Int,
    @SerializedName("MAX_AVERAGE_RANGE") val maxAverageRatingRange: Int,
    @SerializedName("MIN_GOOD_RANGE") val minGoodRatingRange: Int,
    @SerializedName("MAX_GOOD_RANGE") val maxGoodRatingRange: Int
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(minPoorRatingRange)
        writeInt(maxPoorRatingRange)
        writeInt(minAverageRatingRange)
        writeInt(maxAverageRatingRange)
        writeInt(minGoodRatingRange)
        writeInt(maxGoodRatingRange)
    }

    class Creator : Parcelable.Creator<RatingRangeValueModel> {
        /**
         * Six readInt calls rebuild the constructor arguments by position. Writing 0, 40, 41, 70,
         * 71, 100 gives back the same bounds only if these calls mirror writeToParcel's order,
         * because no type check catches a shuffle.
         */
        override fun createFromParcel(source: Parcel): RatingRangeValueModel = RatingRangeValueModel(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
        )
        override fun newArray(size: Int): Array<RatingRangeValueModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android's Parcel looks up the
         * factory for this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatingRangeValueModel> = Creator()
    }

}
