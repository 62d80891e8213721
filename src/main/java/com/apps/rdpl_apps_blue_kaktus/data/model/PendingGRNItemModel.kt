/*
 * Groups pending GRN entries into two lists, one against a gate entry and one against a PO, both
 * of GRNAgainstGateEntryModel, read from JSON by Gson and passed through a Parcel. Each list is
 * written as its size and then each entry through writeParcelable, and the constructor reads the
 * lists back in that same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingGRNItemModel (

    @SerializedName ("AGAINST_GATE_ENTRY")
    var gateentryGRN: ArrayList<GRNAgainstGateEntryModel>,
    @SerializedName ("AGAINST_PO")
    var poGRN: ArrayList<GRNAgainstGateEntryModel>

): Parcelable {
    constructor(parcel: Parcel) : this(
        arrayListOf<GRNAgainstGateEntryModel>().apply {
            repeat(parcel.readInt()) {
                // readParcelable reads the class tag that writeParcelable stored and loads the
                // class with this class loader; the cast throws if a null entry comes back.
                add(parcel.readParcelable<GRNAgainstGateEntryModel>(GRNAgainstGateEntryModel::class.java.classLoader) as GRNAgainstGateEntryModel)
            }
        },
        arrayListOf<GRNAgainstGateEntryModel>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable<GRNAgainstGateEntryModel>(GRNAgainstGateEntryModel::class.java.classLoader) as GRNAgainstGateEntryModel)
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gateentryGRN.size)
        gateentryGRN.forEach { grn -> parcel.writeParcelable(grn, 0) }
        parcel.writeInt(poGRN.size)
        poGRN.forEach { grn -> parcel.writeParcelable(grn, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PendingGRNItemModel> {
        override fun createFromParcel(parcel: Parcel): PendingGRNItemModel {
            return PendingGRNItemModel(parcel)
        }

        override fun newArray(size: Int): Array<PendingGRNItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
