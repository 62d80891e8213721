/*
 * Groups rating range values and colours with a list of vendor ratings for Gson JSON mapping and
 * Parcelable transfer. The parcel holds the range value, then the range colour, then a count
 * followed by that many vendor ratings, and createFromParcel must read them in the same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RatingModel(
    @SerializedName("RATING_RANGE_VALUE")
    val ratingRangeValue: RatingRangeValueModel,
    @SerializedName("RATING_RANGE_COLOR")
    val ratingRangeColor: RatingRangeColorModel,
    @SerializedName("RATING_DETAIL")
    var ratingDetail : ArrayList<VendorRatingModel>
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ratingRangeValue.writeToParcel(parcel, 0)
        ratingRangeColor.writeToParcel(parcel, 0)

        // Here the list comes last, unlike in RatingDetailModel, so its count is written just
        // before its entries.
        parcel.writeInt(ratingDetail.size)
        for (model in ratingDetail) model.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingModel> {
        override fun createFromParcel(parcel: Parcel): RatingModel {
            // Kotlin evaluates named arguments in the order they are written, so the range models
            // are read before the list count, matching writeToParcel.
            return RatingModel(
                ratingRangeValue = RatingRangeValueModel.CREATOR.createFromParcel(parcel),
                ratingRangeColor = RatingRangeColorModel.CREATOR.createFromParcel(parcel),
                 ratingDetail = ArrayList<VendorRatingModel>().apply {
                    // readInt is called once to build the range; a count of 2 reads two vendor
                    // ratings, and a count of zero leaves the list empty.
                    for (i in parcel.readInt().downTo(1)) {
                        add(VendorRatingModel.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<RatingModel?> {
            return arrayOfNulls(size)
        }
    }
}
