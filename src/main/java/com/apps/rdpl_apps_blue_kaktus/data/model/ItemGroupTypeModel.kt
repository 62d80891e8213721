/*
 * Holds one item group type decoded by Gson from the ITEM_GROUP_TYPE and ITEM_GROUP_TYPE_ID keys.
 * It can be sent in a Parcel, which writes the name and then the id, and reads them back in that
 * same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemGroupTypeModel(
        @SerializedName("ITEM_GROUP_TYPE")
        var itemGroupType: String,
        @SerializedName("ITEM_GROUP_TYPE_ID")
        var itemGroupTypeId: Int
) : Parcelable {


    /**
     * Prints as the bare group type name rather than the default data-class text.
     */
    override fun toString(): String {
        return itemGroupType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(itemGroupType)
        writeInt(itemGroupTypeId)
    }

    companion object CREATOR : Parcelable.Creator<ItemGroupTypeModel> {
        override fun createFromParcel(parcel: Parcel): ItemGroupTypeModel {
            return ItemGroupTypeModel(
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ItemGroupTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
