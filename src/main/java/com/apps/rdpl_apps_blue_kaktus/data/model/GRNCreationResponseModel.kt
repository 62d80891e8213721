/*
 * Carries the server's JSON reply for creating a received record, with Gson filling each field
 * from the key named in its annotation, and lets the object travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form one round trip, so both must keep the
 * same field order and types.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GRNCreationResponseModel(
        @SerializedName("RECV_NO")
        val recvno:String,
        @SerializedName("STATUS")
        val status:Boolean,
        @SerializedName("MESSAGE")
        val message:String,
        @SerializedName("USER_MSG")
        val umess:String,
        @SerializedName("DISPLAY_INFO")
        val charges: DisplayInfoModel,
        @SerializedName("RECV_ID")
        val recv_id:Int

):Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later read; each !! throws if that string came back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<DisplayInfoModel>(DisplayInfoModel::class.java.classLoader) as DisplayInfoModel,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recvno)
        // The Boolean is stored as 1 or 0, and the constructor treats any nonzero int as true.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(umess)
        // Written with no null marker, so the constructor reads it straight back with
        // readParcelable.
        parcel.writeParcelable(charges, 0)
        parcel.writeInt(recv_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this companion by the name CREATOR to rebuild instances; newArray only
     * allocates null slots.
     */
    companion object CREATOR : Parcelable.Creator<GRNCreationResponseModel> {
        override fun createFromParcel(parcel: Parcel): GRNCreationResponseModel {
            return GRNCreationResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<GRNCreationResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
