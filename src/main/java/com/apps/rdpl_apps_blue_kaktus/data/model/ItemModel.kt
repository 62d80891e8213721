/*
 * Carries one item row that Gson decodes from the upper-case JSON keys. writeToParcel flattens it
 * into a Parcel, and createFromParcel reads the eleven constructor values back in exactly the same
 * order and types.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemModel(
        @SerializedName("ITEM_ID")
    val itemId: Int,
        @SerializedName("ITEM_NAME")
    val itemName: String,
        @SerializedName("ITEM_TYPE")
    val itemType: String,
        @SerializedName("PARENT_ID")
    val parentId: String,
        @SerializedName("QUANTITY")
    var quantity: String,
        @SerializedName("PO_QUANTITY")
    var poQuantity: Float,
        @SerializedName("BAL_QTY")
    var balanceQty: Float,
        @SerializedName("RATE")
    var rate: String,
        @SerializedName("UOM")
    val uom: String,
        @SerializedName("UOM_ID")
    val uomId: Int,
        @SerializedName("RATE_IN_CURRENCY")
    val rateInCurrency:Float
    ) : Parcelable {
    /**
     * average and amount sit outside the constructor, so they take no part in data-class equals,
     * hashCode or copy and are not written to the Parcel; an item rebuilt from a Parcel has both
     * as empty strings.
     */
    @SerializedName("AVERAGE")
    var average:String = ""
    @SerializedName("AMOUNT")
    var amount:String=""
    override fun toString(): String {
        return itemName
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format: swapping two writes of the same type, such as
     * quantity and rate, would silently exchange their values on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(itemId)
        writeString(itemName)
        writeString(itemType)
        writeString(parentId)
        writeString(quantity)
        writeFloat(poQuantity)
        writeFloat(balanceQty)
        writeString(rate)
        writeString(uom)
        writeInt(uomId)
        writeFloat(rateInCurrency)
    }

    companion object CREATOR : Parcelable.Creator<ItemModel> {
        override fun createFromParcel(parcel: Parcel): ItemModel {
            // Each !! throws if the Parcel holds a null string in that slot.
            return ItemModel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readFloat())
        }

        override fun newArray(size: Int): Array<ItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
