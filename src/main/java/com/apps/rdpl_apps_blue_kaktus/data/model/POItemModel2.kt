/*
 * Carries a PO number, its id and a list of item models across Android parcels. writeToParcel
 * emits the string, the id, the item count and then each item, and CREATOR reads them back in that
 * same order, so both sides must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class POItemModel2(

        @SerializedName("PO") var po: String,
        @SerializedName("PO_ID") var poid: Int,
        @SerializedName("ITEMS") var items: ArrayList<GRNDetailsItemModel>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<POItemModel2> {
        override fun createFromParcel(parcel: Parcel): POItemModel2 {
            val po = parcel.readString()
            val pomaid = parcel.readInt()
            val items =ArrayList<GRNDetailsItemModel>()
            // item count precedes the items
            for (i in 1..parcel.readInt())
            // A count of 0 gives the empty range 1..0, so the list stays empty.
            items.add(GRNDetailsItemModel.createFromParcel(parcel))
            // Throws if the string read back was null.
            return POItemModel2(po!!, pomaid, items)
        }

        override fun newArray(size: Int): Array<POItemModel2?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(po)
        parcel.writeInt(poid)
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
