/*
 * Describes one lot row that Gson fills from upper-case JSON keys, with every quantity and number
 * kept as a String. As a Parcelable, writeToParcel writes the eight fields in declaration order
 * and CREATOR reads them back in that same order, so both lists must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LotModelMI(
    @SerializedName("BALE_THAN_BEAM_NO")
    var baleThanBeamNum: String,
    @SerializedName("DYE_LOT_NO")
    var dyeLotNum: String,
    @SerializedName("ITEM_LOT_ID")
    var itemLotId: String,
    @SerializedName("LOT_NO")
    var lotNo: String,
    @SerializedName("LOT_QTY")
    var lotQty: String,
    @SerializedName("VENDOR_LOT_NO")
    var vendorLotNo: String,
    @SerializedName("ISSUE_QTY")
    var issueQty: String,
    @SerializedName("EXTRA_ISSUE_QTY")
    var extraIssueQty: String
) : Parcelable {

    /**
     * The write order here is the parcel format. Adding or reordering a write without the matching
     * read shifts every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baleThanBeamNum)
        parcel.writeString(dyeLotNum)
        parcel.writeString(itemLotId)
        parcel.writeString(lotNo)
        parcel.writeString(lotQty)
        parcel.writeString(vendorLotNo)
        parcel.writeString(issueQty)
        parcel.writeString(extraIssueQty)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LotModelMI(baleThanBeamNum=$baleThanBeamNum, dyeLotNum=$dyeLotNum, itemLotId=$itemLotId, lotNo=$lotNo, lotQty=$lotQty, vendorLotNo=$vendorLotNo, issueQty=$issueQty, extraIssueQty=$extraIssueQty)"
    }

    companion object CREATOR : Parcelable.Creator<LotModelMI> {
        override fun createFromParcel(parcel: Parcel): LotModelMI {
            // Each readString is forced non-null with !!, so a parcel holding a null string at any
            // position throws NullPointerException instead of building the object.
            return LotModelMI(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LotModelMI?> {
            return arrayOfNulls(size)
        }
    }
}
