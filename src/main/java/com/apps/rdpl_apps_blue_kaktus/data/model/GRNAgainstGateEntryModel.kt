/*
 * Holds one gate entry record with its purchase order, supplier, currency and receiving details.
 * Gson fills it from upper-case JSON keys, and it passes between components as a Parcelable.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GRNAgainstGateEntryModel(
    @SerializedName("GATE_ENTRY_ID")
    var gateentryid: Int,
    @SerializedName("GATE_ENTRY_NO")
    var gateentryno: String,
    @SerializedName("PO_NO")
    var pono: String,
    @SerializedName("CONV_RATE")
    var convrate: Float,
    @SerializedName("CURRENCY_NAME")
    var curname: String,
    @SerializedName("CURRENCY_ID")
    var currid: Int,
    @SerializedName("PO_ID")
    var poid: Int,
    @SerializedName("PO_DATE")
    var podate: String,
    @SerializedName("SUPPLIER_ID")
    val supplierid: Int,
    @SerializedName("SUPPLIER")
    var supplier: String,
    @SerializedName("REF_NO")
    var refno: String,
    @SerializedName("ENTRY_TYPE")
    var entrytype: String,
    @SerializedName("RECV_TYPE")
    var recv: String,
    @SerializedName("ENTRY_DATE")
    var entrydate: String
) : Parcelable {

    /**
     * Joins five fields with single spaces in a fixed order, so gateentryno G1, pono P2, supplier
     * S, entrydate D and entrytype T give "G1 P2 S D T".
     */
    override fun toString(): String {
        return gateentryno + " " + pono + " " + supplier + " " + entrydate + " " + entrytype
    }
}
