/*
 * Wraps a billing address text and its id, decoded by Gson from BILLING_ADDRESS and
 * BILLING_ADDRESS_ID, and round-trips both through a Parcel; toString yields the address text, or
 * "N/A" when it is null.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RegBillingAddressModel(
    @SerializedName("BILLING_ADDRESS")
    var billingAddress: String?,

    @SerializedName("BILLING_ADDRESS_ID")
    var billingAddressId: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billingAddress)
        parcel.writeInt(billingAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return billingAddress ?: "N/A"
    }

    /**
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    companion object CREATOR : Parcelable.Creator<RegBillingAddressModel> {
        override fun createFromParcel(parcel: Parcel): RegBillingAddressModel {
            return RegBillingAddressModel(parcel)
        }

        override fun newArray(size: Int): Array<RegBillingAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
