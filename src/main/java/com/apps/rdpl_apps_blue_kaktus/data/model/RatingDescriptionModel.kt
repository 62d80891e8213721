/*
 * Carries one rating entry, a description and its value, from JSON via Gson and between Android
 * components as a Parcelable.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RatingDescriptionModel(
    @SerializedName("DESCRIPTION")
    val ratingDescription: String,
    @SerializedName("VALUE")
    val ratingValue: String
) : Parcelable {
    /**
     * Writes the description and then the value, and createFromParcel reads them back in that same
     * order; RatingDetailModel calls both methods to nest entries in its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ratingDescription)
        parcel.writeString(ratingValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingDescriptionModel> {
        /**
         * Each !! throws a NullPointerException if the parcel holds a null string at that
         * position.
         */
        override fun createFromParcel(parcel: Parcel): RatingDescriptionModel {
            return RatingDescriptionModel(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RatingDescriptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
