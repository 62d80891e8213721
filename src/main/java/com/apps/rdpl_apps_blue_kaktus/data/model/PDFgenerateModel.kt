/*
 * Wraps a PDF generation response (errors, a status flag, a nested PdfDataModel and a message)
 * mapped from JSON by Gson and passable through a Parcel.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PDFgenerateModel(
    @SerializedName("errors") var errors: String,
    @SerializedName("status") var status: Boolean,
    @SerializedName("data") var data: PdfDataModel,
    @SerializedName("message") var message: String
) : Parcelable {
    /**
     * Reads the nested data inline through PdfDataModel's CREATOR at the same position where
     * writeToParcel writes it, so both sequences must stay aligned.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        PdfDataModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errors)
        parcel.writeInt(if (status) 1 else 0)
        data.writeToParcel(parcel, 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PDFgenerateModel> {
        override fun createFromParcel(parcel: Parcel): PDFgenerateModel {
            return PDFgenerateModel(parcel)
        }

        override fun newArray(size: Int): Array<PDFgenerateModel?> {
            return arrayOfNulls(size)
        }
    }
}
