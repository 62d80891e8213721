/*
 * Pairs a return type label with its code, filled by Gson from the RETURN_TYPE and
 * RETURN_TYPE_CODE keys, and parcels both as two strings in a fixed order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReturnTypeModel(

    @SerializedName("RETURN_TYPE")
    var returnType:String,
    @SerializedName("RETURN_TYPE_CODE")
    var returnTypeCode:String
) : Parcelable {

    /**
     * Converting the object to a string gives only returnType, so the code is left out wherever
     * the object is printed.
     */
    override fun toString(): String {
        return returnType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(returnType)
        parcel.writeString(returnTypeCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReturnTypeModel> {
        override fun createFromParcel(parcel: Parcel): ReturnTypeModel {
            // Reads follow the writeToParcel order, type first and then code, and a null string in
            // the parcel throws at the !! instead of building the object.
            return ReturnTypeModel(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReturnTypeModel?> {
            return arrayOfNulls(size)
        }
    }


}
