/*
 * Pairs a payment-terms label with its id, which Gson maps from PAY_TERMS and PAY_TERMS_ID, and
 * parcels them as a string followed by an int.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PayTermsModel(
    @SerializedName("PAY_TERMS")
    var payTerm : String,
    @SerializedName("PAY_TERMS_ID")
    var payTermId : Int
): Parcelable
{
    // Returns only the label, so anything that renders items by toString, such as an ArrayAdapter,
    // shows the text while the id stays inside the object.
    override fun toString(): String
    {
        return payTerm;
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payTerm)
        parcel.writeInt(payTermId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayTermsModel> {
        override fun createFromParcel(parcel: Parcel): PayTermsModel {
            return PayTermsModel(parcel)
        }

        override fun newArray(size: Int): Array<PayTermsModel?> {
            return arrayOfNulls(size)
        }
    }
}
