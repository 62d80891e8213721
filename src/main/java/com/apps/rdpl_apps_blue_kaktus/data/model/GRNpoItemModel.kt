/*
 * Holds an id, a number string, a treatment-service flag and a list of detail items, and flattens
 * them into an Android Parcel so they can be passed between components. writeToParcel writes the
 * scalar fields, then the item count, then each item. createFromParcel reads them back in exactly
 * that order and uses the count to know how many items to rebuild.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

data class GRNpoItemModel(
    var poId: Int,
    var poNo: String,
    var poTreatmentService: Boolean,
    var itemList: ArrayList<GRNDetailsItemModel>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(poId)
        parcel.writeString(poNo)
        // The flag is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if(poTreatmentService) 1 else 0)
        // The size goes before the items so the reader knows how many to consume. An empty list
        // writes just 0.
        parcel.writeInt(itemList.size)
        for (dd in itemList)
            dd.writeToParcel(parcel,0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GRNpoItemModel> {
        override fun createFromParcel(parcel: Parcel): GRNpoItemModel {
            val id = parcel.readInt()
            // The !! throws if this slot holds null, for example when read and write orders drift
            // apart.
            val no = parcel.readString()!!
            val ts = parcel.readInt() != 0
            val cc = parcel.readInt()
            val ii = ArrayList<GRNDetailsItemModel>(cc)
            for (ss in 0 until cc)
                ii.add(GRNDetailsItemModel.createFromParcel(parcel))
            return GRNpoItemModel(id,no,ts,ii)
        }

        override fun newArray(size: Int): Array<GRNpoItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
