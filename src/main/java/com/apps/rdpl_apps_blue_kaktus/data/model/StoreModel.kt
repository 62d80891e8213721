/*
 * Holds a store id and name from JSON; its text form is the name alone.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class StoreModel (
    @SerializedName("STORE_ID")
    var storeId: Int,
    @SerializedName("STORE")
    val store: String
):Parcelable{
    override fun toString(): String {
        return store
    }
}
