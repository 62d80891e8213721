/*
 * Carries one vendor's delivery, quality and overall ratings together with the delivery and
 * quality weightages, filled by Gson from the JSON keys and passed between Android components as a
 * Parcelable. The Parcel constructor reads three doubles, two strings and two floats in the same
 * order writeToParcel writes them, so any change to the fields must be made in both places.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VendorRatingModel(
        @SerializedName("DELIVERY_RATING")
        val deliveryRating: Double,

        @SerializedName("OVERALL_RATING")
        val overAllRating: Double,

        @SerializedName("QUALITY_RATING")
        val qualityRating: Double,

        @SerializedName("VENDOR_NAME")
        val vendorName: String,

        @SerializedName("VENDOR_ID")
        val vendorId: String,

        @SerializedName("DELIVERY_WEIGHTAGE")
        val deliveryWeightage : Float,

        @SerializedName("QUALITY_WEIGHTAGE")
        val qualityWeightage : Float
) : Parcelable {
    /**
     * The !! on vendorName and vendorId throw if a null string was read at those positions.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readFloat(),
            parcel.readFloat()) {
    }

    /**
     * Types must match the reader: writing a float where a double is read would shift every later
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(deliveryRating)
        parcel.writeDouble(overAllRating)
        parcel.writeDouble(qualityRating)
        parcel.writeString(vendorName)
        parcel.writeString(vendorId)
        parcel.writeFloat(deliveryWeightage)
        parcel.writeFloat(qualityWeightage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel uses this creator to rebuild single instances and to allocate empty arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<VendorRatingModel> {
        override fun createFromParcel(parcel: Parcel): VendorRatingModel {
            return VendorRatingModel(parcel)
        }

        override fun newArray(size: Int): Array<VendorRatingModel?> {
            return arrayOfNulls(size)
        }
    }

}
