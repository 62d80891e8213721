/*
 * Pairs an action label with its code, both read from JSON keys through Gson, and flattens them to
 * a Parcel as two strings.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProdTransactionActionListModel (
    @SerializedName("ACTION")
    var action:String,
    @SerializedName("ACTION_CODE")
    var actionCode:String
):Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them. The !! makes a null
     * string in the parcel throw here instead of producing the model.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(actionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProdTransactionActionListModel> {
        override fun createFromParcel(parcel: Parcel): ProdTransactionActionListModel {
            return ProdTransactionActionListModel(parcel)
        }

        override fun newArray(size: Int): Array<ProdTransactionActionListModel?> {
            return arrayOfNulls(size)
        }
    }
}
