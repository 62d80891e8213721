/*
 * Holds one JSON record whose keys are mapped by Gson's SerializedName: a number string, a status
 * flag, two message strings and an int id. It is Parcelable, so it can be carried in an Intent or
 * Bundle.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProdTransCreationModel (
    @SerializedName("TRANS_NO")
    val transno:String,
    @SerializedName("STATUS")
    val status:Boolean,
    @SerializedName("MESSAGE")
    val message:String,
    @SerializedName("USER_MSG")
    val umess :String,
    @SerializedName("TRANS_ID")
    val trans_id :Int
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. The !! asserts each string is
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transno)
        // The Boolean is stored as 1 or 0, and the constructor turns any nonzero int back into
        // true.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(umess)
        parcel.writeInt(trans_id)
    }

    /**
     * The companion must be named CREATOR, because Android's Parcelable machinery looks up that
     * field by name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProdTransCreationModel> {
        override fun createFromParcel(parcel: Parcel): ProdTransCreationModel {
            return ProdTransCreationModel(parcel)
        }

        override fun newArray(size: Int): Array<ProdTransCreationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
       return 0
    }
}
