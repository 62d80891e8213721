/*
 * Wraps a shipping address text and its id, which Gson takes from SHIPPING_ADDRESS and
 * SHIPPING_ADDRESS_ID, and stores both in a Parcel so the pair can be rebuilt in another
 * component.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShippingAddressModel(
    @SerializedName("SHIPPING_ADDRESS")
    var shippingAddress: String?,

    @SerializedName("SHIPPING_ADDRESS_ID")
    var shippingAddressId: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * The address goes first and the id second; the Parcel constructor reads in that order, so
     * adding a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shippingAddress)
        parcel.writeInt(shippingAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return shippingAddress ?: "N/A"
    }

    companion object CREATOR : Parcelable.Creator<ShippingAddressModel> {
        override fun createFromParcel(parcel: Parcel): ShippingAddressModel {
            return ShippingAddressModel(parcel)
        }

        override fun newArray(size: Int): Array<ShippingAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
