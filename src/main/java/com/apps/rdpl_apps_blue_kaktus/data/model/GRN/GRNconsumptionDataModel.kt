/*
 * Holds one consumption line of a GRN, filled by Gson from the upper-case JSON keys and carried
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so adding, removing or reordering a field means changing both
 * together. The nested raw items are written through their own writeToParcel and rebuilt through
 * GRNrawItems.CREATOR.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GRN

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRNconsumptionDataModel (
        @SerializedName("ITEM_NAME")
        var itemName : String,

        @SerializedName("ITEM_ID")
        var itemId : Int,

        @SerializedName("JOB_NO")
        var jobNo : String,

        @SerializedName("INDENT_NO")
        var indentNo : String,

        @SerializedName("PO_NO")
        var poNo : String,

        @SerializedName("UOM")
        var uom : String,

        @SerializedName("PO_DT_ID")
        var poDtId : Int,

        @SerializedName("QTY")
        var qty : Float = 0.0f,

        @SerializedName("PROCESS_ID")
        var processId : Int,

        @SerializedName("RAW_ITEMS")
        var rawItems : ArrayList<GRNrawItems>,

        @SerializedName("AUTO_ADJUST")
        var autoAdjust : Boolean = false,

        @SerializedName("BALANCE_PER_ISSUE_MATERIAL_ALERT")
        var balPerIssueMaterialAlert: Float = 0.0f
) : Parcelable {
    /**
     * Each !! throws a NullPointerException if the parcel held a null string at that position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readInt(),
            // Raw items are stored as a count followed by the bare items
            parcel.readInt().let { size ->
                ArrayList<GRNrawItems>(size).apply {
                    // The list is presized to the stored count and filled in write order, so a
                    // count of 0 gives an empty list.
                    repeat(size) {
                        add(GRNrawItems.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt() != 0,
            parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeInt(itemId)
        parcel.writeString(jobNo)
        parcel.writeString(indentNo)
        parcel.writeString(poNo)
        parcel.writeString(uom)
        parcel.writeInt(poDtId)
        parcel.writeFloat(qty)
        parcel.writeInt(processId)
        // The size goes first so the reader knows how many items follow; for example, 2 items are
        // written as 2, item, item.
        parcel.writeInt(rawItems.size)
        rawItems.forEach {
            it.writeToParcel(parcel, 0)
        }
        // autoAdjust is stored as the int 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (autoAdjust) 1 else 0)
        parcel.writeFloat(balPerIssueMaterialAlert)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<GRNconsumptionDataModel> {
        override fun createFromParcel(parcel: Parcel): GRNconsumptionDataModel {
            return GRNconsumptionDataModel(parcel)
        }

        override fun newArray(size: Int): Array<GRNconsumptionDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
