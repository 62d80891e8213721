/*
 * Carries a record of header values, a list of item lines and a list of other-charge lines, mapped
 * by Gson, and sends it through an Android Parcel. writeToParcel writes the scalars in declaration
 * order and writes each nested list as a size followed by that many child records. The Parcel
 * constructor reads the stream in exactly the same order, so both must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRNCreationModel(
    @SerializedName("GATE_ENTRY_ID")var gateentryid:Int,
    @SerializedName("SUPPLIER_ID")var supplierid:Int,
    @SerializedName("PO_ID")var poid:Int,
    @SerializedName("PO_NO")var pono:String,
    @SerializedName("MOD_ID")var modid:Int,
    @SerializedName("BILL_NO")var  bill_no:String,
    @SerializedName("ITEMS")var items:ArrayList<GRNDetailsItemModel>,
    @SerializedName("BILL_DATE")var billdate:String,
    @SerializedName("TRANSPORTER_ID")var transid:Int,
    @SerializedName("TRANSPORTER_AMOUNT")var transamt:Int,
    @SerializedName("EWAY_BILL_NO")var ebillno:String,
    @SerializedName("EWAY_BILL_DATE")var ebilldate:String,
    @SerializedName("RECV_TYPE")var recv:String,
    @SerializedName("OTHER_CHARGES")var othercharges:ArrayList<OtherChargesModel>,
    @SerializedName("TDS_TYPE_ID")var tdstype:Int,
    @SerializedName("TDS_PERCENTAGE")var tdsper:Int,
    @SerializedName("CURRENCY_ID")var currid:Int,
    @SerializedName("CURRENCY_NAME")var currname:String,
    @SerializedName("CONV_RATE")var conv:Float,
    @SerializedName("STORE_ID")var storeid:Int
) :Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        ArrayList<GRNDetailsItemModel>().apply {
            // Reads the count that writeToParcel put before the items, then decodes that many
            // children. With a count of 0 the range 1..0 is empty, so nothing more is read here
            // and the next read is the BILL_DATE string.
            for(i in 1..parcel.readInt()){
                add(GRNDetailsItemModel.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<OtherChargesModel>().apply {
            // Uses the same count-then-children scheme: a stored count of 2 reads two
            // OtherChargesModel records before the TDS type int.
            for(i in 1..parcel.readInt()){
                add(OtherChargesModel.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gateentryid)
        parcel.writeInt(supplierid)
        parcel.writeInt(poid)
        parcel.writeString(pono)
        parcel.writeInt(modid)
        parcel.writeString(bill_no)
        // The size prefix tells the constructor where the item list ends. Each child is written
        // inline with flags 0, so its own fields sit directly in this parcel.
        parcel.writeInt(items.size)
        for (x in items)
            x.writeToParcel(parcel,0)
        parcel.writeString(billdate)
        parcel.writeInt(transid)
        parcel.writeInt(transamt)
        parcel.writeString(ebillno)
        parcel.writeString(ebilldate)
        parcel.writeString(recv)
        parcel.writeInt(othercharges.size)
        for (y in othercharges)
            y.writeToParcel(parcel,0)
        parcel.writeInt(tdstype)
        parcel.writeInt(tdsper)
        parcel.writeInt(currid)
        parcel.writeString(currname)
        parcel.writeFloat(conv)
        parcel.writeInt(storeid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework finds this object by the name CREATOR when rebuilding the object.
     * newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GRNCreationModel> {
        override fun createFromParcel(parcel: Parcel): GRNCreationModel {
            return GRNCreationModel(parcel)
        }

        override fun newArray(size: Int): Array<GRNCreationModel?> {
            return arrayOfNulls(size)
        }
    }
}
