/*
 * Carries one delivery schedule entry of an indent, mapped from JSON by Gson and made Parcelable
 * so it can be passed between Android components. writeToParcel and the Parcel constructor must
 * use the same field order, with the schedule id last.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IndentDeliveryItemModel(
    @SerializedName("DELIVERY_DATE")
    var deliveryDate: String,
    @SerializedName("DELIVERY_AT")
    val deliveryAt: String,
    @SerializedName("DELIVERY_AT_ID")
    val deliveryAtId: Int,
    @SerializedName("QUANTITY")
    var quantity: String
) : Parcelable {
    @SerializedName("INDENT_DELSCH_ID")
    var deliveryScheduleId: Int = 0

    /**
     * The !! makes a null string in the parcel throw instead of producing a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
        // Read after the four constructor fields to match the last write in writeToParcel;
        // reordering either side shifts every value that follows.
        deliveryScheduleId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryDate)
        parcel.writeString(deliveryAt)
        parcel.writeInt(deliveryAtId)
        parcel.writeString(quantity)
        parcel.writeInt(deliveryScheduleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IndentDeliveryItemModel> {
        override fun createFromParcel(parcel: Parcel): IndentDeliveryItemModel {
            return IndentDeliveryItemModel(parcel)
        }

        override fun newArray(size: Int): Array<IndentDeliveryItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
