/*
 * Holds one returnable item line: Gson fills it from JSON by the SerializedName keys, and it is
 * passed between Android components as a Parcelable. The secondary constructor reads values in
 * exactly the order writeToParcel writes them. The nested lot list goes out as a count followed by
 * each lot, so any field added, removed or reordered must change in both places together.
 * isSelected has no SerializedName, so it is a plain field whose value still survives parcelling.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReturnItemModel(
    @SerializedName("ITEM_ID")
    var itemId: Int,

    @SerializedName("ITEM_NAME")
    var itemName: String,

    @SerializedName("INSP_ID")
    var inspId: Int,

    @SerializedName("INSP_DT_ID")
    var inspDtId: Int,

    @SerializedName("INSP_NO")
    var inspNo: String,

    @SerializedName("PO_ID")
    var poId: Int,

    @SerializedName("JOB_NO")
    var jobNo: String,

    @SerializedName("JOB_ID")
    var jobId: Int,

    @SerializedName("PO_NO")
    var poNo: String,

    @SerializedName("INDENT_ID")
    var indentId: Int,

    @SerializedName("STORE_ID")
    var storeId: Int,

    @SerializedName("INDENT_NO")
    var indentNo: String,

    @SerializedName("RECV_ID")
    var recvId: Int,

    @SerializedName("RECV_NO")
    var recvNo: String,

    @SerializedName("UOM_ID")
    var uomId: Int,

    @SerializedName("UOM")
    var uom: String,

    @SerializedName("RATE")
    var rate: Float,

    @SerializedName("OK_QTY")
    var okQty: Float,

    @SerializedName("REJ_QTY")
    var rejQty: Float,

    @SerializedName("LOTWISE_ITEM")
    var isLotwise: Boolean,

    @SerializedName("RET_OK_QTY")
    var okQtyReturn: Float = 0f,

    @SerializedName("RET_REJ_QTY")
    var rejQtyReturn: Float = 0f,

    @SerializedName("LOT")
    var lots: ArrayList<ReturnItemLotModel>,

    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Rebuilds the item by reading each value in write order. Each readString()!! throws if a null
     * string was written. Booleans come back from ints, with any nonzero value meaning true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readFloat(),
        ArrayList<ReturnItemLotModel>().apply {
            // The count written ahead of the lots tells how many lot records follow. For example,
            // 2 means two lots are read, and 0 gives an empty list.
            val count = parcel.readInt()
            for (i in 0 until count) {
                // Each lot consumes whatever its own CREATOR reads, so a lot's write and read must
                // match for the final isSelected read to line up.
                add(ReturnItemLotModel.CREATOR.createFromParcel(parcel) as ReturnItemLotModel)
            }
        },
        parcel.readInt() != 0
    )

    /**
     * Write order here is the read order of the Parcel constructor. Flags are not used, and lots
     * are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeInt(inspId)
        parcel.writeInt(inspDtId)
        parcel.writeString(inspNo)
        parcel.writeInt(poId)
        parcel.writeString(jobNo)
        parcel.writeInt(jobId)
        parcel.writeString(poNo)
        parcel.writeInt(indentId)
        parcel.writeInt(storeId)
        parcel.writeString(indentNo)
        parcel.writeInt(recvId)
        parcel.writeString(recvNo)
        parcel.writeInt(uomId)
        parcel.writeString(uom)
        parcel.writeFloat(rate)
        parcel.writeFloat(okQty)
        parcel.writeFloat(rejQty)
        // Parcel has no boolean write used here, so true is stored as 1 and false as 0.
        parcel.writeInt(if (isLotwise) 1 else 0)
        parcel.writeFloat(okQtyReturn)
        parcel.writeFloat(rejQtyReturn)
        // The size goes before the elements so the reader knows how many lots to create.
        parcel.writeInt(lots.size)
        lots.forEach {
            it.writeToParcel(parcel, 0)
        }
        // isSelected is written last, matching the constructor's final read.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<ReturnItemModel> {
        override fun createFromParcel(parcel: Parcel): ReturnItemModel {
            return ReturnItemModel(parcel)
        }

        override fun newArray(size: Int): Array<ReturnItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
