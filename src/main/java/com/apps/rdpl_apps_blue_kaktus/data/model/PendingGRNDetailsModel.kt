/*
 * Carries one pending GRN's header fields, its item list and its dispatch mode, read from JSON by
 * Gson, and flattens them into a Parcel and back. writeToParcel and the Parcel constructor must
 * handle fields in the same order. Booleans travel as ints, and the item list travels as a count
 * followed by each item.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingGRNDetailsModel (

    @SerializedName("CONV_RATE")
    val conv : Float,
    @SerializedName("CURRENCY_ID")
    val currid : Int,
    @SerializedName("CURRENCY_NAME")
    val currname : String,
    @SerializedName("BILL_DATE")
    val billdate : String,
    @SerializedName("BILL_NO")
    val billno : String,
    @SerializedName("RECV_TYPE")
    val recvtype : String,
    @SerializedName("PO_TREATMENT_SERVICE")
    val potrt : Boolean,
    @SerializedName("IS_MANUAL_CONSUMPTION_BOOKING")
    val isManualConsumptionBooking : Boolean,
    @SerializedName("IS_MANUAL_LOB_COST_CENTER")
    val isManualLOBcostCenter : Boolean,
    @SerializedName("ITEMS")
    val items : ArrayList<GRNDetailsItemModel>,
    @SerializedName("MODE_OF_DISPATCH")
    val modeofdispatch : ModeOfDispatchModel,
    @SerializedName("SUPPLIER")
    val supplier : String,
    @SerializedName("SUPPLIER_ID")
    val supplierId : Int
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other makes later fields read the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        arrayListOf<GRNDetailsItemModel>().apply {
            // The leading int is the item count; for example, 2 means two items are read back to
            // back before the dispatch mode.
            repeat(parcel.readInt()) {
                add(GRNDetailsItemModel.CREATOR.createFromParcel(parcel))
            }
        },
        ModeOfDispatchModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(conv)
        parcel.writeInt(currid)
        parcel.writeString(currname)
        parcel.writeString(billdate)
        parcel.writeString(billno)
        parcel.writeString(recvtype)
        parcel.writeInt(if (potrt) 1 else 0)
        parcel.writeInt(if (isManualConsumptionBooking) 1 else 0)
        parcel.writeInt(if (isManualLOBcostCenter) 1 else 0)
        parcel.writeInt(items.size)
        // Items and the dispatch mode are written inline with no class tag, which is why the
        // constructor rebuilds them through their CREATORs directly.
        items.forEach { item -> item.writeToParcel(parcel,0) }
        modeofdispatch.writeToParcel(parcel,0)
        parcel.writeString(supplier)
        parcel.writeInt(supplierId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PendingGRNDetailsModel> {
        override fun createFromParcel(parcel: Parcel): PendingGRNDetailsModel {
            return PendingGRNDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<PendingGRNDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
