/*
 * Holds one goods-receipt item line and its lots, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, with the lot list as a count followed by each lot written inline,
 * and CREATOR.createFromParcel reads them back in exactly that order to rebuild the item. Any
 * change to the fields must change both methods the same way.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key QUANTITY fills issuedQty, which defaults to 0f when the constructor is called
 * without it.
 */
data class GRitemModel (

    @SerializedName("BAL_QTY")          var balQty: Float,
    @SerializedName("HSN_CODE")         var hsnCode: String,
    @SerializedName("HSN_ID")           var hsnId: Int,
    @SerializedName("IS_LOTWISE")       var isLotwise: Boolean,
    @SerializedName("ITEM_ID")          var itemId: Int,
    @SerializedName("ITEM_NAME")        var itemName: String,
    @SerializedName("ITEM_TYPE_CODE")   var itemTypeCode: String,
    @SerializedName("JOB_ID")           var jobId: Int,
    @SerializedName("JOB_NO")           var jobNo: String,
    @SerializedName("LOT")              var lotData: ArrayList<GRlotModel>,
    @SerializedName("RATE")             var rate: Float,
    @SerializedName("STORE")            var store: String,
    @SerializedName("STORE_ID")         var storeId: Int,
    @SerializedName("UOM_CODE")         var uom: String,
    @SerializedName("UOM_ID")           var uomId: String,
    @SerializedName("AMOUNT")           var amount: Float,
    @SerializedName("QUANTITY")         var issuedQty: Float  = 0f

) : Parcelable {

    /**
     * Fields are written in constructor order except for the lot block, and createFromParcel must
     * read them in this same sequence, or every later value is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balQty)
        parcel.writeString(hsnCode)
        parcel.writeInt(hsnId)
        // The Boolean is stored as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isLotwise) 1 else 0)
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemTypeCode)
        parcel.writeInt(jobId)
        parcel.writeString(jobNo)

        // The count goes first so the reader knows how many lots to read, for example 3 followed
        // by three lots; an empty list writes 0 and no lots.
        parcel.writeInt(lotData.size)
        // Each lot writes its own fields straight into this parcel, with no marker between lots.
        for (i in lotData) {  i.writeToParcel(parcel, 0) }

        parcel.writeFloat(rate)
        parcel.writeString(store)
        parcel.writeInt(storeId)
        parcel.writeString(uom)
        parcel.writeString(uomId)
        parcel.writeFloat(amount)
        parcel.writeFloat(issuedQty)
    }

    /**
     * Returning 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through this companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GRitemModel> {
        override fun createFromParcel(parcel: Parcel): GRitemModel {
            val balQty = parcel.readFloat()
            // A string written as null reads back as null, and the !! then throws instead of
            // building the item.
            val hsnCode = parcel.readString()!!
            val hsnId = parcel.readInt()
            val isLotwise = parcel.readInt() != 0
            val itemId = parcel.readInt()
            val itemName = parcel.readString()!!
            val itemTypeCode = parcel.readString()!!
            val jobId = parcel.readInt()
            val jobNo = parcel.readString()!!

            var mainLotData = arrayListOf<GRlotModel>()
            val moduleSize = parcel.readInt()
            // A count of 0 gives the empty range 1..0, so no lots are read and the list stays
            // empty.
            for (i in 1..moduleSize){   mainLotData.add(GRlotModel.CREATOR.createFromParcel(parcel))   }

            val rate = parcel.readFloat()
            val store = parcel.readString()!!
            val storeId = parcel.readInt()
            val uom = parcel.readString()!!
            val uomId = parcel.readString()!!
            val amount = parcel.readFloat()
            val issuedQty = parcel.readFloat()

            return GRitemModel(balQty, hsnCode, hsnId, isLotwise, itemId, itemName, itemTypeCode, jobId, jobNo, mainLotData, rate, store, storeId, uom, uomId, amount, issuedQty)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<GRitemModel?> {
            return arrayOfNulls(size)
        }
    }
}
