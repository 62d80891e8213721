/*
 * Describes one item line from JSON: name, unit and item ids, rate, amount, total and two
 * attribute lists. It is made Parcelable. Scalars are written in declaration order, then each list
 * as a count followed by that many entries, each written by the entry's own writeToParcel. The
 * Parcel constructor reads that order back exactly, so adding or reordering a field means changing
 * both sides in step.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProductTransactionItemModel (
    @SerializedName("ITEM_NAME")
    val itemname: String,
    @SerializedName("UOM_ID")
    val uomid: Int,
    @SerializedName("ITEM_ID")
    val itemid: Int,
    @SerializedName("PROCESS_RATE")
    val procrate: Float,
    @SerializedName("HSN_ID")
    val hsn: Int,
    @SerializedName("AMOUNT")
    val amt: Float,
    @SerializedName("TOTAL")
    var total: Int,
    @SerializedName("ATTR")
    val attr: ArrayList<TransactionAttributeModel>,
    @SerializedName("SIZE_ATTR")
    var sizeattr: ArrayList<TransactionSizeAttributeModel>

): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
       with(mutableListOf<TransactionAttributeModel>()){
            // Reads the count the writer put before the entries, then adds that many entries using
            // the element CREATOR. For example, a count of 2 consumes two attribute records before
            // the size-attribute count is read.
            val  count=parcel.readInt()
           for( i in 0 until count){
               add(TransactionAttributeModel.CREATOR.createFromParcel(parcel))
           }
           // On the JVM, mutableListOf returns an ArrayList, so this cast matches the ArrayList
           // parameter type.
           this as ArrayList

        },
        with(mutableListOf<TransactionSizeAttributeModel>()){
            val  count=parcel.readInt()
            for( i in 0 until count){
                add(TransactionSizeAttributeModel.CREATOR.createFromParcel(parcel))
            }
            this as ArrayList
        }


    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(this.itemname)
        parcel.writeInt(this.uomid)
        parcel.writeInt(this.itemid)
        parcel.writeFloat(this.procrate)
        parcel.writeInt(this.hsn)
        parcel.writeFloat(this.amt)
        parcel.writeInt(this.total)
        // The size goes first so the constructor knows how many entries to read. An empty list
        // writes just 0.
        parcel.writeInt(attr.size)
        // map is used here only to call writeToParcel on each entry, and the returned list is
        // discarded.
        attr.map {
            it.writeToParcel(parcel,0)
        }
        parcel.writeInt(sizeattr.size)
        sizeattr.map {
            it.writeToParcel(parcel,0)
        }

    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductTransactionItemModel> {
        override fun createFromParcel(parcel: Parcel): ProductTransactionItemModel {
            return ProductTransactionItemModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductTransactionItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
