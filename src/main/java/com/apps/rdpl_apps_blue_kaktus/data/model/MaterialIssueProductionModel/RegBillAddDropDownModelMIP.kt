/*
 * Pairs a billing address with its id, for a dropdown of address choices.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RegBillAddDropDownModelMIP(
    @SerializedName("BILLING_ADDRESS")
    var billingAddress: String,
    @SerializedName("BILLING_ADDRESS_ID")
    var billingAddressId: String

):Parcelable
{
    // Only the address text is returned, so an ArrayAdapter shows readable entries and the chosen
    // object still gives billingAddressId.
    override fun toString(): String {
        return billingAddress
    }
}
