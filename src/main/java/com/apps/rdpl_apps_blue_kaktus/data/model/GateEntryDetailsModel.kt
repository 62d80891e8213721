/*
 * Bundles a default bill type, a default gate number and a list of gate entry items, filled by
 * Gson from the keys named in SerializedName, and passes them through an Android Parcel. The two
 * nested models write themselves first, followed by the item count and each item. createFromParcel
 * reads them back in the same sequence, handing each piece to that model's own reader.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateEntryDetailsModel(
    @SerializedName("DEFAULY_BILL_TYPE")
    var bill: BilltypeModel,
    @SerializedName("DEFAULT_GATE_NO")
    val gate: GateNoModel,
    @SerializedName("ITEMS")
    val items: ArrayList<GateEntryItemModel>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested models write into the same parcel with no length prefix, so their own write and
        // read orders must stay in step. Otherwise the count and items after them are misread.
        bill.writeToParcel(parcel, 0)
        gate.writeToParcel(parcel, 0)
        // The count goes before the items so the reader can size the list and stop after exactly
        // that many. A count of 0 yields an empty list.
        parcel.writeInt(items.size)
        for (i in items) {
            i.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GateEntryDetailsModel> {
        override fun createFromParcel(parcel: Parcel): GateEntryDetailsModel {
            val bill = BilltypeModel.CREATOR.createFromParcel(parcel)
            val gate = GateNoModel.createFromParcel(parcel)
            val count = parcel.readInt()
            val items = ArrayList<GateEntryItemModel>(count)
            for (i in 0 until count) {
                items.add(GateEntryItemModel.createFromParcel(parcel))
            }
            return GateEntryDetailsModel(bill, gate, items)
        }

        override fun newArray(size: Int): Array<GateEntryDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
