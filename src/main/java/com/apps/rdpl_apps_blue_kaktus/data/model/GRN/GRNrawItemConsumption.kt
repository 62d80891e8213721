/*
 * Holds one issue record for a raw item, filled by Gson from the upper-case JSON keys and passed
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must keep
 * the same field order, and CREATOR hands both to the framework.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GRN

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRNrawItemConsumption(
    @SerializedName("ISSUE_ID")
    var issueId:Int,
    @SerializedName("ISSUE_DT_ID")
    var issueDtId:Int,
    @SerializedName("ISSUE_NO")
    var issueNo:String,
    @SerializedName("ISSUE_QTY")
    var issueQty:Float,
    @SerializedName("CONSUME_QTY")
    var consumeQty:Float,
    @SerializedName("BAL_CONSUME")
    var balConsumeQty:Float,
    @SerializedName("AUTO_ADJUSTED_CONSUME_QTY")
    var defaultConsumeQty:Float
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, and readString()!! throws if issueNo
     * was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    /**
     * This order is the parcel layout, so a new field must go at the same position in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(issueId)
        parcel.writeInt(issueDtId)
        parcel.writeString(issueNo)
        parcel.writeFloat(issueQty)
        parcel.writeFloat(consumeQty)
        parcel.writeFloat(balConsumeQty)
        parcel.writeFloat(defaultConsumeQty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GRNrawItemConsumption> {
        override fun createFromParcel(parcel: Parcel): GRNrawItemConsumption {
            return GRNrawItemConsumption(parcel)
        }

        override fun newArray(size: Int): Array<GRNrawItemConsumption?> {
            return arrayOfNulls(size)
        }
    }

}
