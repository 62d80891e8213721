/*
 * Holds one lot row for issuing material to production. Gson fills it from the upper-case JSON
 * keys named in SerializedName, and Parcelize makes it Parcelable so it can travel in an Intent or
 * Bundle. Every field, the quantities included, is a String, so parse them before doing any
 * arithmetic.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties only, so any field added to the
 * class body would not be passed along.
 */
@Parcelize
data class LotModelMIP(
    @SerializedName("BALE_THAN_BEAM_NO")
    var baleThanBeamNum: String,
    @SerializedName("DYE_LOT_NO")
    var dyeLotNum: String,
    @SerializedName("ISSUE_DT_ID")
    var issueDtId: String,
    @SerializedName("ITEM_ID")
    var itemId: String,
    @SerializedName("ITEM_LOT_ID")
    var itemLotId: String,
    @SerializedName("LOT_NO")
    var lotNo: String,
    @SerializedName("LOT_QTY")
    var lotQty: String,
    @SerializedName("STORE")
    var store: String,
    @SerializedName("VENDOR_LOT_NO")
    var vendorLotNo: String,

    @SerializedName("STORE_ID")
    var storeId: String,
    @SerializedName("ISSUE_QTY")
    var issueQty: String,
    @SerializedName("EXTRA_ISSUE_QTY")
    var extraIssueQty: String

):Parcelable
