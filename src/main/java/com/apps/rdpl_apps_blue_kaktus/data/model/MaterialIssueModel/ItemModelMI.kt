/*
 * One issuable item line for a material issue, filled by Gson from upper-case JSON keys, including
 * a nested list of store entries. Equality and hashing look only at item, job and PO ids, so
 * collections treat lines that share those three ids as the same line, whatever their quantities.
 * For Parcelable transport, writeToParcel writes the fields in a fixed order: strings as-is, the
 * boolean as an int and the store list as a count followed by each entry. The Parcel constructor
 * must read them back in exactly that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemModelMI(
    @SerializedName("BAL_QTY")
    var balQty: String,
    @SerializedName("EXTRA_ISSUE_QTY")
    var extraIssueQty: String,
    @SerializedName("INDENT_ID")
    var indentId: String,
    @SerializedName("INDENT_NO")
    var indentNum: String,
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
    @SerializedName("PO_DT_ID")
    var poDtId: String,
    @SerializedName("PO_ID")
    var poId: String,
    @SerializedName("PO_NO")
    var poNo: String,
    @SerializedName("RATE")
    var rate: String,
    @SerializedName("RAW_ITEM_ID")
    var rawItemId: String,
    @SerializedName("RAW_ITEM_NAME")
    var rawItemName: String,
    @SerializedName("STORE")
    var store: ArrayList<StoreModelMI>,
    @SerializedName("TAX")
    var tax: String,
    @SerializedName("TAX_AMOUNT")
    var taxAmount: String,
    @SerializedName("UOM")
    var uom: String,
    @SerializedName("UOM_ID")
    var uomId: String
) : Parcelable {
    /**
     * Identity ignores quantities, rate, tax and stores; for example, two lines with the same
     * itemId, jobId and poId but issueQty "5" and "3" are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ItemModelMI &&
                this.itemId == other.itemId &&
                this.jobId == other.jobId &&
                this.poId == other.poId
    }

    /**
     * Built from the same three ids as equals, each step multiplying by 31, so equal lines always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + jobId.hashCode()
        result = 31 * result + poId.hashCode()
        return result
    }

    /**
     * Argument order must match writeToParcel field for field; a single mismatch shifts every
     * later read onto the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<StoreModelMI>().apply {
            // The count comes from writeToParcel; when it is 0, the range 1..0 is empty and no
            // stores are read.
            val size = parcel.readInt()
            for (i in 1..size) {
                // Reads from the current parcel position, so StoreModelMI must consume exactly
                // what its writeToParcel wrote.
                val storeMI = StoreModelMI.createFromParcel(parcel)
                this.add(storeMI)
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balQty)
        parcel.writeString(extraIssueQty)
        parcel.writeString(indentId)
        parcel.writeString(indentNum)
        parcel.writeString(issueQty)
        // Stored as 1 or 0 and turned back into a boolean with `!= 0` when read.
        parcel.writeInt(if (isLotWise) 1 else 0)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(jobId)
        parcel.writeString(jobNo)
        parcel.writeString(poDtId)
        parcel.writeString(poId)
        parcel.writeString(poNo)
        parcel.writeString(rate)
        parcel.writeString(rawItemId)
        parcel.writeString(rawItemName)
        // The size is written before the entries so that the reader knows how many store records
        // follow.
        parcel.writeInt(store.size)
        for(s in store){
            s.writeToParcel(parcel, 0)
        }
        parcel.writeString(tax)
        parcel.writeString(taxAmount)
        parcel.writeString(uom)
        parcel.writeString(uomId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this object by the name CREATOR to rebuild items and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ItemModelMI> {
        override fun createFromParcel(parcel: Parcel): ItemModelMI {
            return ItemModelMI(parcel)
        }

        override fun newArray(size: Int): Array<ItemModelMI?> {
            return arrayOfNulls(size)
        }
    }

}
