/*
 * Pairs a reference number string with its integer id, read from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReferenceNumberModel(
    @SerializedName("REF_NO") val ref_no: String,
    @SerializedName("REF_ID") val ref_id: Int
) : Parcelable {

    /**
     * Text conversion yields only ref_no, so string templates or anything calling toString show
     * the number without the id. The data class equals and hashCode still compare both fields.
     */
    override fun toString() = ref_no

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(ref_no)
        writeInt(ref_id)
    }

    class Creator : Parcelable.Creator<ReferenceNumberModel> {
        override fun createFromParcel(source: Parcel): ReferenceNumberModel =
            ReferenceNumberModel(
                source.readString()!!,
                source.readInt()
            )
        override fun newArray(size: Int): Array<ReferenceNumberModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferenceNumberModel> = Creator()
    }
}
