/*
 * Pairs a charge type name with its account id, so Gson and Parcel can both carry it. The fields
 * are read back in the same order they are written.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OtherChargesTypeModel(
		@SerializedName("TYPE") val type: String,
		@SerializedName("ACCOUNT_ID") val accid: Int) : Parcelable {
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readInt()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(type)
		parcel.writeInt(accid)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Returns only the type name, so anything rendering items through toString, such as an
	 * ArrayAdapter, shows the charge type.
	 */
	override fun toString(): String {
		return type
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<OtherChargesTypeModel> {
			override fun createFromParcel(parcel: Parcel): OtherChargesTypeModel {
				return OtherChargesTypeModel(parcel)
			}

			override fun newArray(size: Int): Array<OtherChargesTypeModel?> {
				return arrayOfNulls(size)
			}
		}
	}
}
