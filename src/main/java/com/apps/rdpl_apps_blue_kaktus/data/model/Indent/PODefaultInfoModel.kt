/*
 * Holds one set of default purchase-order values that Gson parses from keys such as
 * BILLING_ADDRESS and CONV_RATE, with each display text paired with its numeric id. As a
 * Parcelable, it lets the object pass between Android components. The framework calls
 * writeToParcel to flatten the eleven fields. CREATOR.createFromParcel rebuilds the object through
 * the Parcel constructor, which must read the fields back in exactly the order they were written.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PODefaultInfoModel(
    @SerializedName("BILLING_ADDRESS")
    var billAddress : String,
    @SerializedName("BILLING_ADDRESS_ID")
    var billAddressId : Int,
    @SerializedName("CONV_RATE")
    var convRate: Float,
    @SerializedName("CURRENCY")
    var currency: String,
    @SerializedName("CURRENCY_ID")
    var currencyId: Int,
    @SerializedName("MODE_OF_DISPATCH")
    var modeOfDispatch: String,
    @SerializedName("MODE_OF_DISPATCH_ID")
    var modeOfDispatchId: Int,
    @SerializedName("PAY_TERMS")
    var payTerms : String,
    @SerializedName("PAY_TERMS_ID")
    var payTermsId : Int,
    @SerializedName("SHIPPING_ADDRESS")
    var shippingAddress : String,
    @SerializedName("SHIPPING_ADDRESS_ID")
    var shippingAddressId : Int
): Parcelable
{
    // Reads the strings, ints and the single float in the same sequence that writeToParcel writes
    // them. Each !! throws a NullPointerException if a null string was stored in that slot.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    // This field order is the parcel format, so any new field must also be read at the same
    // position in the Parcel constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billAddress)
        parcel.writeInt(billAddressId)
        parcel.writeFloat(convRate)
        parcel.writeString(currency)
        parcel.writeInt(currencyId)
        parcel.writeString(modeOfDispatch)
        parcel.writeInt(modeOfDispatchId)
        parcel.writeString(payTerms)
        parcel.writeInt(payTermsId)
        parcel.writeString(shippingAddress)
        parcel.writeInt(shippingAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PODefaultInfoModel> {
        override fun createFromParcel(parcel: Parcel): PODefaultInfoModel {
            return PODefaultInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PODefaultInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
