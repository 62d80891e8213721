/*
 * Wraps a single template name that Gson maps from TEMPLATE_NAME, and parcels it as one string.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Indent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TemplateModel(
    @SerializedName("TEMPLATE_NAME")
    var templateName : String
): Parcelable
{
    // Returns the bare name, so lists or adapters that render items by toString display it
    // directly.
    override fun toString(): String
    {
        return templateName;
    }

    // readString()!! throws if the parcel holds a null in place of the name.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(templateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateModel> {
        override fun createFromParcel(parcel: Parcel): TemplateModel {
            return TemplateModel(parcel)
        }

        override fun newArray(size: Int): Array<TemplateModel?> {
            return arrayOfNulls(size)
        }
    }
}
