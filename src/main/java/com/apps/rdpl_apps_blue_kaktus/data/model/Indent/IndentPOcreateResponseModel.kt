/*
 * Holds a server reply for PO creation: its id, number, status, message, approval flag and several
 * amounts, each filled by Gson from the upper-case JSON key named beside it.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Fields are var, so parsed values can be changed in place; the amounts are strings, so any
 * arithmetic on them needs parsing first, and Parcelize generates the Parcel code.
 */
@Parcelize
data class IndentPOcreateResponseModel(

    @SerializedName("CAN_APPROVE_PO")
    var canApprovePO: Boolean,
    @SerializedName("DEFAULT_CURRENCY_AMOUNT")
    var defaultCurrencyAmount: String,
    @SerializedName("MESSAGE")
    var message: String,
    @SerializedName("NET_AMOUNT")
    var netAmount: String,
    @SerializedName("OTHER_AMOUNT")
    var otherAmount: String,
    @SerializedName("PO_AMOUNT")
    var poAmount: String,
    @SerializedName("PO_ID")
    var poId: Int,
    @SerializedName("PO_NO")
    var poNo: String,
    @SerializedName("STATUS")
    var status: Boolean,
    @SerializedName("TAX_AMOUNT")
    var taxAmount: String

) : Parcelable
