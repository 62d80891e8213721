/*
 * Holds an inspection type, a supplier id and a list of pending inspection items, filled from JSON
 * through the Gson names and passed between Android components as a Parcelable. The parcel layout
 * is the type string, the supplier int, an item count, then each item written by its own
 * writeToParcel, and the parcel constructor reads back in that order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingInspectionDetailsModel (
    @SerializedName("INSP_TYPE")
    var insp_type : String,
    @SerializedName("SUPPLIER_ID")
    var supplierid : Int,
    @SerializedName("ITEMS")
    var items : ArrayList<PendingInspectionItemModel>
) : Parcelable {
    /**
     * The count read first drives the loop; a count of 0 gives the empty range 1..0, so the list
     * stays empty.
     */
    constructor(parcel: Parcel):this(parcel.readString()!!,parcel.readInt()!!,arrayListOf<PendingInspectionItemModel>().apply {
        for (i in 1..parcel.readInt()){
            this.add(PendingInspectionItemModel.createFromParcel(parcel))
        }
    })

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(insp_type)
        parcel.writeInt(supplierid)
        // For 3 items the stream is type, supplier, 3, then three item blocks.
        parcel.writeInt(items.size)
        for (i in items){
            i.writeToParcel(parcel,0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PendingInspectionDetailsModel> {
        override fun createFromParcel(parcel: Parcel): PendingInspectionDetailsModel {

            return PendingInspectionDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<PendingInspectionDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
