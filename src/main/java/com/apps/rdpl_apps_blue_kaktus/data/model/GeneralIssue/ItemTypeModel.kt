/*
 * Maps an item type's name and code, both nullable, from the JSON keys ITEM_TYPE and
 * ITEM_TYPE_CODE, and parcels them as two strings with the name first.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemTypeModel(
    @SerializedName("ITEM_TYPE")
    var itemType: String?,
    @SerializedName("ITEM_TYPE_CODE")
    var itemTypeCode: String?
) : Parcelable {


    /**
     * A null name shows as "N/A", so ItemTypeModel(null, "X").toString() gives "N/A".
     */
    override fun toString(): String {
        return itemType ?: "N/A"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemType)
        dest.writeString(itemTypeCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemTypeModel> = object :
            Parcelable.Creator<ItemTypeModel> {
            // Reads the name and then the code, matching writeToParcel. readString returns null
            // where a null was written, so nulls survive the round trip.
            override fun createFromParcel(source: Parcel) =
                ItemTypeModel(
                    source.readString(),
                    source.readString(),

                    )

            override fun newArray(size: Int): Array<ItemTypeModel?> {
                return arrayOfNulls(size)
            }
        }
    }


}
