/*
 * Wraps a JSON ITEMS array of product transaction items so that the whole list can be passed as
 * one Parcelable. The parcel holds the item count followed by each item's own record.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProdTransCheck(
    @SerializedName("ITEMS")
    val items: ArrayList<ProductTransactionItemModel>
):Parcelable {
    constructor(parcel: Parcel) : this(
        arrayListOf<ProductTransactionItemModel>().apply {
            // A count of 0 gives the empty range 1..0, so no item is read.
            for (i in 1..parcel.readInt()){
                this.add(ProductTransactionItemModel.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        for (i in items){
            i.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProdTransCheck> {
        override fun createFromParcel(parcel: Parcel): ProdTransCheck {
            return ProdTransCheck(parcel)
        }

        override fun newArray(size: Int): Array<ProdTransCheck?> {
            return arrayOfNulls(size)
        }
    }
}
