/*
 * Holds one billing-address option that Gson fills from BILLING_ADDRESS and BILLING_ADDRESS_ID. As
 * a Parcelable it writes the address and then the id, and CREATOR reads them back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RegBillAddDropdownModelMI(
    @SerializedName("BILLING_ADDRESS")
    var billingAddress: String,
    @SerializedName("BILLING_ADDRESS_ID")
    var billingAddressId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billingAddress)
        parcel.writeString(billingAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns just the address text, so anything that labels items by toString shows the address
     * without its id.
     */
    override fun toString(): String {
        return billingAddress
    }

    companion object CREATOR : Parcelable.Creator<RegBillAddDropdownModelMI> {
        override fun createFromParcel(parcel: Parcel): RegBillAddDropdownModelMI {
            // A null string at either read position makes !! throw NullPointerException.
            return RegBillAddDropdownModelMI(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RegBillAddDropdownModelMI?> {
            return arrayOfNulls(size)
        }
    }
}
