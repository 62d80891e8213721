/*
 * Carries the reply to a gate entry creation request. Gson fills the fields from the upper-case
 * JSON keys named in each SerializedName, and the Parcelable methods let the reply be handed
 * between Android components. Writing and reading follow one fixed field order, with both Booleans
 * packed as Ints.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GateEntryCreationResponseModel(
    @SerializedName("GATE_ENTRY_NO")
    val gateno: String,
    @SerializedName("STATUS")
    val status: Boolean,
    @SerializedName("GRN_CREATION_QUESTION")
    val entryquestion: String,
    @SerializedName("GRN_CREATION_RIGHT")
    val creationright: Boolean,
    @SerializedName("MESSAGE")
    val message: String,
    @SerializedName("USER_MSG")
    val umes: String,
    @SerializedName("GATE_ENTRY_ID")
    val gateentryid: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gateno)
        // Booleans travel as 1 or 0, and createFromParcel maps any non-zero Int back to true.
        parcel.writeInt(if(status) 1 else 0)
        parcel.writeString(entryquestion)
        parcel.writeInt(if(creationright) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(umes)
        parcel.writeInt(gateentryid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GateEntryCreationResponseModel> {
        override fun createFromParcel(parcel: Parcel): GateEntryCreationResponseModel {
            // Arguments are read by position, in the order writeToParcel wrote them, so reordering
            // either side shifts every later read. Each !! throws if a string slot is null, which
            // happens if Gson left a missing JSON key as null despite the non-null type.
            return GateEntryCreationResponseModel(
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GateEntryCreationResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
