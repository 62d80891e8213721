/*
 * Holds an item's name and id as mapped by Gson, and lets the pair be passed in a Parcel with the
 * name first and then the id.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class STitemModel(
    @SerializedName("ITEM_NAME")
    var itemName: String,
    @SerializedName("ITEM_ID")
    var itemId: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Returns only the name, so an adapter or view that shows the object through toString displays
     * just the item name.
     */
    override fun toString(): String {
        return itemName
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeInt(itemId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<STitemModel> {
        override fun createFromParcel(parcel: Parcel): STitemModel {
            return STitemModel(parcel)
        }

        override fun newArray(size: Int): Array<STitemModel?> {
            return arrayOfNulls(size)
        }
    }
}
