/*
 * Packs a gate entry for saving: header fields for reference, supplier, gate, bill, carrier and
 * vehicle, plus a list of item rows, each serialized by Gson under its uppercase key.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is a var, so one instance can be filled in step by step before it is serialized.
 */
@Parcelize
data class SaveGateEntryModel(
    @SerializedName("ENTRY_TYPE_ID")
       var entrytypeid: String,
    @SerializedName("REF_ID")
       var refid: Int,
    @SerializedName("TYPE")
       var type: String,
    @SerializedName("SUPPLIER_ID")
       var supplier_id: Int,
    @SerializedName("SUPPLIER")
       var supplier: String,
    @SerializedName("ITEMS")
       var items: ArrayList<GateEntryItemModel>,
    @SerializedName("GATE_NO_ID")
       var gatenoid: Int,
    @SerializedName("BILL_TYPE_ID")
       var billtypeid: Int,
    @SerializedName("BILL_NO")
       var billno: String,
    @SerializedName("PERSON_CARRYING")
       var personcarrying: String,
    @SerializedName("VEHICLE_NO")
       var vehicleno: String,
    @SerializedName("REMARKS")
    var remarks: String
):Parcelable
