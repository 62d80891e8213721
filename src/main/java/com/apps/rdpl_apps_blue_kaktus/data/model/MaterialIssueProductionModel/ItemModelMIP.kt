/*
 * Holds one material-issue line item, whose fields are filled from JSON keys such as BAL_QTY and
 * LOT through Gson, and whose lots are nested LotModelMIP objects. It is Parcelable. writeToParcel
 * stores the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. Identity is narrowed to four ids, so collections treat items with different quantities or
 * names as the same item.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemModelMIP(
    @SerializedName("BAL_QTY")
    var balQty: String,
    @SerializedName("EXTRA_ISSUE_QTY")
    var extraIssueQty: String,
    @SerializedName("ISSUE_QTY")
    val issueQty: String,
    @SerializedName("IS_LOTWISE")
    var isLotWise: Boolean,
    @SerializedName("ITEM_ID")
    var itemId: String,
    @SerializedName("ITEM_NAME")
    var itemName: String,
    @SerializedName("JOB_ID")
    var jobId: String,
    @SerializedName("JOB_NO")
    var jobNo: String,
    @SerializedName("LOT")
    var lotMIP: ArrayList<LotModelMIP>,
    @SerializedName("RATE")
    var rate: String,
    @SerializedName("UOM")
    var uom: String,
    @SerializedName("UOM_ID")
    var uomId: String,
    @SerializedName("PO_ID")
    var poId: String,
    @SerializedName("PO_NO")
    var poNo: String,
    @SerializedName("LOT_CUT_ID")
    var lotCutId: String,
    @SerializedName("LOT_CUT_NO")
    var lotCutNo: String,
    @SerializedName("AVERAGE")
    var average: String
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them, so reordering either side shifts
     * every later field. Each readString()!! throws if the stored string was null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<LotModelMIP>().apply {
            // The lot list is count-prefixed. For example, a stored count of 2 reads two
            // LotModelMIP objects, and reading then goes on with rate.
            var count = parcel.readInt()
            while (count > 0) {
                val mipLot: LotModelMIP = parcel.readParcelable<LotModelMIP>(LotModelMIP::class.java.classLoader)!!
                add(mipLot)
                count--
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balQty)
        parcel.writeString(extraIssueQty)
        parcel.writeString(issueQty)
        // The Boolean is stored as 1 or 0 and turned back into a Boolean by readInt() != 0 in the
        // constructor.
        parcel.writeInt(if (isLotWise) 1 else 0)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(jobId)
        parcel.writeString(jobNo)
        // The size goes first so the constructor knows how many lots to read before the rate
        // string.
        parcel.writeInt(lotMIP.size)
        for (mList in lotMIP) {
            // Lots are written with writeParcelable, which is why the constructor reads them
            // with readParcelable.
            parcel.writeParcelable(mList, 0)
        }
        parcel.writeString(rate)
        parcel.writeString(uom)
        parcel.writeString(uomId)
        parcel.writeString(poId)
        parcel.writeString(poNo)
        parcel.writeString(lotCutId)
        parcel.writeString(lotCutNo)
        parcel.writeString(average)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Items are the same when item, job, lot cut and PO ids match
    override fun equals(anItem: Any?): Boolean {
        return anItem is ItemModelMIP
                && itemId == anItem.itemId && jobId == anItem.jobId
                && lotCutId == anItem.lotCutId && poId == anItem.poId
    }

    /**
     * Uses the same four ids as equals, combined with the usual multiply-by-31 scheme, so equal
     * items always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + jobId.hashCode()
        result = 31 * result + lotCutId.hashCode()
        result = 31 * result + poId.hashCode()
        return result
    }

    /**
     * Android looks up this CREATOR to rebuild items. newArray returns a null-filled array of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<ItemModelMIP> {
        override fun createFromParcel(parcel: Parcel): ItemModelMIP {
            return ItemModelMIP(parcel)
        }

        override fun newArray(size: Int): Array<ItemModelMIP?> {
            return arrayOfNulls(size)
        }
    }
}
