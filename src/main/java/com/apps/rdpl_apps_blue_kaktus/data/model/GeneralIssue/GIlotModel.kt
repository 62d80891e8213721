/*
 * Holds one lot line of an issue, filled by Gson from upper-case JSON keys, and makes it
 * Parcelable so it can be passed through a Parcel. writeToParcel writes ten strings and two floats
 * in declaration order, and CREATOR.createFromParcel reads them back in the same sequence. The two
 * lists must stay aligned, because a Parcel carries no field names and any shift would put values
 * into the wrong properties.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GIlotModel(
    @SerializedName("BALE_THAN_BEAM_NO") var baleThanBeamNum: String,
    @SerializedName("DYE_LOT_NO") var dyeLotNum: String,
    @SerializedName("ISSUE_DT_ID") var issueDtId: String,
    @SerializedName("ITEM_ID") var itemId: String,
    @SerializedName("ITEM_LOT_ID") var itemLotId: String,
    @SerializedName("LOT_NO") var lotNo: String,
    @SerializedName("LOT_QTY") var lotQty: Float,
    @SerializedName("STORE") var store: String,
    @SerializedName("VENDOR_LOT_NO") var vendorLotNo: String,
    @SerializedName("STORE_ID") var storeId: String,
    @SerializedName("ISSUE_QTY") var issueQty: Float,
    @SerializedName("EXTRA_ISSUE_QTY") var extraIssueQty: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GIlotModel> {
        override fun createFromParcel(parcel: Parcel): GIlotModel {
            // Each readString is asserted non-null with !!, matching the non-null String
            // properties written below; the readFloat calls sit at positions seven and eleven to
            // mirror lotQty and issueQty.
            return GIlotModel(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GIlotModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baleThanBeamNum)
        parcel.writeString(dyeLotNum)
        parcel.writeString(issueDtId)
        parcel.writeString(itemId)
        parcel.writeString(itemLotId)
        parcel.writeString(lotNo)
        parcel.writeFloat(lotQty)
        parcel.writeString(store)
        parcel.writeString(vendorLotNo)
        parcel.writeString(storeId)
        parcel.writeFloat(issueQty)
        // extraIssueQty is written as a string, unlike the float issueQty above.
        parcel.writeString(extraIssueQty)
    }

    override fun describeContents(): Int {
        return 0
    }
}
