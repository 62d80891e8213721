/*
 * Holds one PDF URL, read from JSON key pdfUrl by Gson, and passes it through an Android Parcel as
 * a single string.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PdfDataModel(

    @SerializedName("pdfUrl")
    var pdfUrl:String,
):Parcelable {
    /**
     * Throws if the parcel yields a null string, since pdfUrl is non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pdfUrl)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PdfDataModel> {
        override fun createFromParcel(parcel: Parcel): PdfDataModel {
            return PdfDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PdfDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
