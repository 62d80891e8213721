/*
 * Holds one permission entry read from JSON: an action type name and whether the user has that
 * right.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RightsModel (
    @SerializedName("ACTION_TYPE")
    val actionType:String,
    @SerializedName("USER_RIGHTS")
    val userRight:Boolean
):Parcelable
