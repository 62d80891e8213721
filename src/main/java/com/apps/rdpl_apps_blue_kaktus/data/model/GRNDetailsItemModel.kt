/*
 * Represents one goods-receipt line item that Gson fills from the upper-case JSON keys and that
 * Android can pass between components as a Parcelable. The secondary constructor rebuilds an item
 * by reading fields in exactly the order writeToParcel writes them. Booleans travel as 0/1 ints.
 * The nested lot and raw-item lists each travel as a count followed by that many inline elements,
 * which readLots and readRawItems consume.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNrawItems
import com.google.gson.annotations.SerializedName

data class GRNDetailsItemModel(
    @SerializedName("BAL_QTY")
    var balqty: Float,
    @SerializedName("EXCESS_RECV_QTY")
    var exqty: Float,
    @SerializedName("ITEM_ID")
    val item_id: Int,
    @SerializedName("INDENT_ID")
    val indentid: Int,
    @SerializedName("ITEM_NAME")
    var item_name: String,
    @SerializedName("JOB_ID")
    var jobid: Int,
    @SerializedName("PO_ID")
    var poid: Int,
    @SerializedName("PO_NO")
    var pono: String,
    @SerializedName("PO_DT_ID")
    var podtid: Int,
    @SerializedName("QTY")
    var qty: Float,
    @SerializedName("RATE")
    val rate: Float,
    @SerializedName("REF_NO")
    val ref_no: String,
    @SerializedName("UOM")
    val uom: String,
    @SerializedName("UOM_ID")
    val uom_id: Int,
    @SerializedName("AMOUNT")
    var amount: Float,

    @SerializedName("LOTWISE_ITEM")
    var lotwise: Boolean,

    @SerializedName("LOT")
    var lot: ArrayList<LotModel>,

    @SerializedName("HSN_ID")
    var hsnid: Int,

    @SerializedName("PROCESS_ID")
    var prcsid: Int,

    @SerializedName("TAX")
    var tax: Boolean,

    @SerializedName("TAX_AMOUNT")
    var taxamt: Float,

    @SerializedName("TAX_TEXT")
    var taxText: String,

    @SerializedName("STORE_ID")
    var storeId: Int,

    @SerializedName("RAW_ITEMS")
    var rawItems: ArrayList<GRNrawItems> = ArrayList()

) : Parcelable {

    /**
     * Argument order must mirror writeToParcel field for field, because Parcel has no field names.
     * Moving one read shifts every later value, so a float could land in an int slot. The !! reads
     * match the non-null String properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt() != 0,
        readLots(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        readRawItems(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balqty)
        parcel.writeFloat(exqty)
        parcel.writeInt(item_id)
        parcel.writeInt(indentid)
        parcel.writeString(item_name)
        parcel.writeInt(jobid)
        parcel.writeInt(poid)
        parcel.writeString(pono)
        parcel.writeInt(podtid)
        parcel.writeFloat(qty)
        parcel.writeFloat(rate)
        parcel.writeString(ref_no)
        parcel.writeString(uom)
        parcel.writeInt(uom_id)
        parcel.writeFloat(amount)
        // Boolean written as 1 or 0, decoded by the constructor's readInt() != 0 test.
        parcel.writeInt(if (lotwise) 1 else 0)

        // The size prefix tells readLots how many lots follow. For example, two lots write 2 and
        // then each lot's own fields back to back.
        parcel.writeInt(lot.size)
        for (model in lot) {
            // Lots are written inline with no class marker, so the reader must call
            // LotModel.createFromParcel directly rather than a generic readParcelable.
            model.writeToParcel(parcel, 0)
        }

        parcel.writeInt(hsnid)
        parcel.writeInt(prcsid)
        parcel.writeInt(if (tax) 1 else 0)
        parcel.writeFloat(taxamt)
        parcel.writeString(taxText)
        parcel.writeInt(storeId)
        // Raw items come last in the stream, matching readRawItems as the constructor's final
        // argument, with the same count-then-elements layout as lots.
        parcel.writeInt(rawItems.size)
        for (items in rawItems)
            items.writeToParcel(parcel, 0)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances from a parcel, so the
     * companion must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<GRNDetailsItemModel> {
        override fun createFromParcel(parcel: Parcel): GRNDetailsItemModel {
            return GRNDetailsItemModel(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills in.
         */
        override fun newArray(size: Int): Array<GRNDetailsItemModel?> {
            return arrayOfNulls(size)
        }

        // Reads a count followed by that many parcelled lots
        private fun readLots(parcel: Parcel): ArrayList<LotModel> {
            var count = parcel.readInt()
            val list = ArrayList<LotModel>(count)
            // Counts down to zero, so a written size of 0 yields an empty list and no reads.
            while (count != 0) {
                list.add(LotModel.createFromParcel(parcel))
                count--
            }
            return list
        }

        // Reads a count followed by that many parcelled raw items
        private fun readRawItems(parcel: Parcel): ArrayList<GRNrawItems> {
            var count = parcel.readInt()
            val list = ArrayList<GRNrawItems>(count)
            // Same loop as readLots. It consumes exactly the number of raw items that
            // writeToParcel announced.
            while (count != 0) {
                list.add(GRNrawItems.createFromParcel(parcel))
                count--
            }
            return list
        }
    }
}
