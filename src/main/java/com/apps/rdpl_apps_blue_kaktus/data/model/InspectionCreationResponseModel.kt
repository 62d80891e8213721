/*
 * Holds the reply to an inspection creation, mapped from JSON by Gson and passed between Android
 * components as a Parcel. The constructor that takes a Parcel must read fields in exactly the
 * order writeToParcel writes them: number, status, message, user message, id.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InspectionCreationResponseModel(
    @SerializedName("INSP_NO")
    val inspno: String,
    @SerializedName("STATUS")
    val status: Boolean,
    @SerializedName("MESSAGE")
    val message: String,
    @SerializedName("USER_MSG")
    val umess: String,
    @SerializedName("INSP_ID")
    val insp_id:Int
): Parcelable {
    /**
     * Status comes back as an int, and any value other than 0 counts as true. The readString calls
     * assert non-null, so a parcel holding a null string here throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()

    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inspno)
        // Parcel has no boolean writer used here, so true is written as 1 and false as 0.
        parcel.writeInt(if(status) 1 else 0 )
        parcel.writeString(message)
        parcel.writeString(umess)
        parcel.writeInt(insp_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InspectionCreationResponseModel> {
        override fun createFromParcel(parcel: Parcel): InspectionCreationResponseModel {
            return InspectionCreationResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<InspectionCreationResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
