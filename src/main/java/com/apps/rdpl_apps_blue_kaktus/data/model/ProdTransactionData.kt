/*
 * Bundles an optional selected action, an optional selected record and an optional record detail
 * into one Parcelable, so the current choices can be saved or passed as a single value. Each slot
 * is written as a presence flag, followed by the nested object's own parcel data only when the
 * flag is 1. The constructor reads that same sequence back, so both sides must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProdTransactionData(
    var selectedAction:ProdTransactionActionListModel?=null,
    var selectedRecord:PTrecordListModel?=null,
    var recordDetail:PTrecordModel?=null
) :Parcelable
{
    // Mirrors writeToParcel slot by slot. For example, an action set with record and detail null
    // is written as 1, the action's two strings, 0, 0, and reading it back restores those nulls.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) ProdTransactionActionListModel.CREATOR.createFromParcel(
            parcel
        ) else null,
        if (parcel.readInt() != 0) PTrecordListModel.CREATOR.createFromParcel(
            parcel
        ) else null,
        if (parcel.readInt() != 0) PTrecordModel.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (selectedAction != null) {
            parcel.writeInt(1)
            // The !! is needed because Kotlin does not smart-cast a mutable var property after its
            // null check.
            selectedAction!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (selectedRecord != null) {
            parcel.writeInt(1)
            selectedRecord!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (recordDetail != null) {
            parcel.writeInt(1)
            recordDetail!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProdTransactionData> {
        override fun createFromParcel(parcel: Parcel): ProdTransactionData {
            return ProdTransactionData(parcel)
        }

        override fun newArray(size: Int): Array<ProdTransactionData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
      return 0
    }
}
