/*
 * Holds one pending inspection line: quantities, ids, item name and unit, two lot flags and a list
 * of lot entries, mapped from JSON by the Gson names and passed as a Parcelable. A Parcel has no
 * field names, so writeToParcel and the parcel constructor must walk the fields in the same order;
 * adding a field to only one of them shifts every later read.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PendingInspectionItemModel (

    @SerializedName("BAL_QTY")
    var balqty : Float,
    @SerializedName("INDENT_ID")
    var indent_id : Int,
    @SerializedName("ITEM_ID")
    val item_id : Int,
    @SerializedName("ITEM_NAME")
    var itemname : String,
    @SerializedName("JOB_ID")
    var jobid : Int,
    @SerializedName("OK_QTY")
    var okqty : Float,
    @SerializedName("LOTWISE_ITEM")
    var lotwise : Boolean,
    @SerializedName("LOT_CLICK")
    var lotclick  : Boolean,
    @SerializedName("ITEM_LOT_ID")
    var itemlot : Int,
    @SerializedName("LOT")
    var lot : ArrayList<LotModel2>,
    @SerializedName("RECV_DT_ID")
    var recvdt_id : Int,
    @SerializedName("REJECT_QTY")
    var rejectqty : Float,
    @SerializedName("SHORT_QTY")
    var shortqty : Float,
    @SerializedName("UOM")
    val uom : String,
    @SerializedName("UOM_ID")
    var uomid : Int


) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and each readString()!! throws
     * if the string read back is null.
     */
    constructor(parcel: Parcel):this(
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt()!= 0,
        parcel.readInt()!= 0,
        parcel.readInt(),
        arrayListOf<LotModel2>().apply {
            // The lot count comes first, and 0 gives the empty range 1..0; each lot is read by the
            // LotModel2 creator, so its layout must match that class's writeToParcel.
            for (i in 1..parcel.readInt()){
                this.add(LotModel2.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt()

    )

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balqty)
        parcel.writeInt(indent_id)
        parcel.writeInt(item_id)
        parcel.writeString(itemname)
        parcel.writeInt(jobid)
        parcel.writeFloat(okqty)
        // True writes 1 and false writes 0, matching the != 0 checks on read.
        parcel.writeInt(if (lotwise) 1 else 0)
        parcel.writeInt(if (lotclick) 1 else 0)
        parcel.writeInt(itemlot)
        // The size prefix tells the reader to stop after exactly this many lot records and then
        // read recvdt_id.
        parcel.writeInt(lot.size)
        for (i in lot){
            i.writeToParcel(parcel,0)
        }
        parcel.writeInt(recvdt_id)
        parcel.writeFloat(rejectqty)
        parcel.writeFloat(shortqty)
        parcel.writeString(uom)
        parcel.writeInt(uomid)
    }

    companion object CREATOR : Parcelable.Creator<PendingInspectionItemModel> {
        override fun createFromParcel(parcel: Parcel): PendingInspectionItemModel {
            return PendingInspectionItemModel(parcel)
        }

        override fun newArray(size: Int): Array<PendingInspectionItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
