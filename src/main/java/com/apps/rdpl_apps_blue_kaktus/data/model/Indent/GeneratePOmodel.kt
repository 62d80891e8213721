/*
 * Holds a server reply with PO_ID, PO_NO, STATUS, MESSAGE and an approval flag; Gson fills each
 * field from the upper-case JSON key named beside it, and Parcelize lets it be passed in a Bundle.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeneratePOmodel(
    @SerializedName("CAN_APPROVE_PO")
    val canApprovePo: Boolean,
    @SerializedName("MESSAGE")
    val message: String,
    @SerializedName("PO_ID")
    val poId: Int,
    @SerializedName("PO_NO")
    val poNo: String,
    @SerializedName("STATUS")
    val status: Boolean
) : Parcelable
