/*
 * Carries six Float amounts that Gson reads from upper-case JSON keys, for example TOTAL_AMOUNT
 * into totamt.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DisplayInfoModel(
    @SerializedName("TOTAL_AMOUNT")
    val totamt: Float,
    @SerializedName("TAX_AMOUNT")
    val taxamt: Float,
    @SerializedName("OTHER_AMOUNT")
    val othamt: Float,
    @SerializedName("ROUND")
    val rnd: Float,
    @SerializedName("TDS_AMOUNT")
    val tds: Float,
    @SerializedName("RECEIVING_AMOUNT")
    val recvamt: Float
) : Parcelable
