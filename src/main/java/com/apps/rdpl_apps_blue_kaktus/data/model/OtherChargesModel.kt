/*
 * Describes one extra charge: a percentage applied on a base amount giving an amount, plus an
 * account, a SAC code and a taxable flag. Gson maps it from JSON, and Parcelable lets Android pass
 * it between components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OtherChargesModel(
        @SerializedName("TYPE") var type: String,
        @SerializedName("ACCOUNT_ID") var accid: Int,
        @SerializedName("PERCENTAGE") var percentage: Float,
        @SerializedName("ON_AMOUNT") var onamt: Float,
        @SerializedName("AMOUNT") var amt: Float,
        @SerializedName("CHARGE_OPERATION") var operation: String,
        @SerializedName("SAC_CODE") var sac: Int,
        @SerializedName("IS_TAXABLE") var istaxable: Boolean):Parcelable {


    /**
     * Throws if either string slot holds null, because of the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(accid)
        parcel.writeFloat(percentage)
        parcel.writeFloat(onamt)
        parcel.writeFloat(amt)
        parcel.writeString(operation)
        parcel.writeInt(sac)
        // The flag travels as 1 or 0, and reading treats any non-zero int as true.
        parcel.writeInt(if (istaxable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OtherChargesModel> {
            override fun createFromParcel(parcel: Parcel): OtherChargesModel {
                return OtherChargesModel(parcel)
            }

            override fun newArray(size: Int): Array<OtherChargesModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
