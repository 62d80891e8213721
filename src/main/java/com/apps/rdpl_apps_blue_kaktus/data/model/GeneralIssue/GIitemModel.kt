/*
 * Holds one item line for an issue: balance and issued quantities, rate, HSN, job, store, unit and
 * a list of lots, mapped by Gson from the upper-case keys. writeToParcel lays the fields out in a
 * fixed order and createFromParcel reads them in exactly that order, so any field that is added or
 * moved must change in both places. The lots are nested after a count, and each lot is handled by
 * GIlotModel's own parcel code.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GIitemModel(
    @SerializedName("BAL_QTY")
    var balQty: Float,
    @SerializedName("HSN_CODE")
    var hsnCode: String,
    @SerializedName("HSN_ID")
    var hsnId: Int,
    @SerializedName("IS_LOTWISE")
    var isLotwise: Boolean,
    @SerializedName("ITEM_ID")
    var itemId: Int,
    @SerializedName("ITEM_NAME")
    var itemName: String,
    @SerializedName("ITEM_TYPE_CODE")
    var itemTypeCode: String,
    @SerializedName("JOB_ID")
    var jobId: Int,
    @SerializedName("JOB_NO")
    var jobNo: String,
    @SerializedName("LOT")
    var lotData: ArrayList<GIlotModel>,
    @SerializedName("RATE")
    var rate: Float,
    @SerializedName("STORE")
    var store: String,
    @SerializedName("STORE_ID")
    var storeId: Int,
    @SerializedName("UOM")
    var uom: String,
    @SerializedName("UOM_ID")
    var uomId: String,
    @SerializedName("ISSUE_QTY")
    var issuedQty: Float = 0f,
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(balQty)
        dest.writeString(hsnCode)
        dest.writeInt(hsnId)
        // Written as 1 or 0; the reader turns any nonzero int back into true.
        if(isLotwise) dest.writeInt(1) else dest.writeInt(0)
        dest.writeInt(itemId)
        dest.writeString(itemName)
        dest.writeString(itemTypeCode)
        dest.writeInt(jobId)
        dest.writeString(jobNo)
        // The count goes first so the reader knows how many lot blocks follow; with two lots the
        // parcel holds 2, then each lot's fields in list order.
        dest.writeInt(lotData.size)
        lotData.forEach { lot->
            lot.writeToParcel(dest, 0)
        }
        dest.writeFloat(rate)
        dest.writeString(store)
        dest.writeInt(storeId)
        dest.writeString(uom)
        dest.writeString(uomId)
        // issuedQty goes last, after the lot block; it is 0 when a caller builds the item without
        // passing it.
        dest.writeFloat(issuedQty)
    }

    companion object CREATOR : Parcelable.Creator<GIitemModel> {
        override fun createFromParcel(parcel: Parcel): GIitemModel {
            val balQty = parcel.readFloat()
            val hsnCode = parcel.readString()
            val hsnId = parcel.readInt()
            val isLotWise = parcel.readInt() != 0
            val itemId = parcel.readInt()
            val itemName = parcel.readString()
            val itemTypeCode = parcel.readString()
            val jobId = parcel.readInt()
            val jobNo = parcel.readString()
            val lotDataSize = parcel.readInt()
            var lotData = ArrayList<GIlotModel>(lotDataSize)
            for (i in 0 until lotDataSize){
                // Every lot reads its own fields from the shared parcel position, so the fields
                // after the loop stay aligned only if GIlotModel reads back exactly what its
                // writeToParcel wrote.
                lotData.add(GIlotModel.CREATOR.createFromParcel(parcel))
            }
            val rate = parcel.readFloat()
            val store = parcel.readString()
            val storeId = parcel.readInt()
            val uom = parcel.readString()
            val uomId = parcel.readString()
            val issuedQty = parcel.readFloat()
            // Each string is asserted non-null, so a null read for any of them throws
            // NullPointerException before the item is built.
            return GIitemModel(
                balQty,
                hsnCode!!,
                hsnId,
                isLotWise,
                itemId,
                itemName!!,
                itemTypeCode!!,
                jobId,
                jobNo!!,
                lotData,
                rate,
                store!!,
                storeId,
                uom!!,
                uomId!!,
                issuedQty,
            )
        }

        override fun newArray(size: Int): Array<GIitemModel?> {
            return arrayOfNulls(size)
        }
    }

}
