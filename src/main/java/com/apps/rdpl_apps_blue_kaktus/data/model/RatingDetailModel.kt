/*
 * Bundles a list of rating descriptions with the rating range values, range colours and vendor
 * details, mapped from JSON by Gson and passed between Android components as a Parcelable. Writing
 * and reading hand off to each nested model's own parcel methods in a fixed sequence: list count,
 * list entries, range value, range colour, then vendor details.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RatingDetailModel(
    @SerializedName("RATING")
    val ratingDetails: ArrayList<RatingDescriptionModel>,
    @SerializedName("RATING_RANGE_VALUE")
    val ratingRangeValue: RatingRangeValueModel,
    @SerializedName("RATING_RANGE_COLOR")
    val ratingRangeColor: RatingRangeColorModel,
    @SerializedName("VENDOR_DETAILS")
    val vendorDetails: VendorRatingModel
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many entries to read before the range
        // models; for example, 3 entries write 3 followed by three description records.
        parcel.writeInt(ratingDetails.size)
        for (model in ratingDetails) model.writeToParcel(parcel, 0)
        ratingRangeValue.writeToParcel(parcel, 0)
        ratingRangeColor.writeToParcel(parcel, 0)
        vendorDetails.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingDetailModel> {
        override fun createFromParcel(parcel: Parcel): RatingDetailModel {
            val mutableList = mutableListOf<RatingDescriptionModel>()
            val size = parcel.readInt()
            // downTo(1) runs size times and never runs when size is zero or negative, which gives
            // an empty list; the loop index is unused.
            for (i in size.downTo(1)){
                mutableList.add(RatingDescriptionModel.createFromParcel(parcel))
            }
            // A parcel has no field names, so the nested models must be read in exactly the order
            // writeToParcel wrote them.
            return RatingDetailModel(
                ratingDetails = ArrayList(mutableList),
                ratingRangeValue = RatingRangeValueModel.CREATOR.createFromParcel(parcel),
                ratingRangeColor = RatingRangeColorModel.CREATOR.createFromParcel(parcel),
                vendorDetails = VendorRatingModel.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RatingDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
