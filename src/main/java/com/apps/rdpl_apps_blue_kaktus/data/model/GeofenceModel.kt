/*
 * Describes a geofence check result: the distance, the radius, whether the device is inside,
 * whether geofencing is enabled, a location name and a message. Gson maps the fields from
 * upper-case JSON keys, and the class is parcelable for Android. Doubles and strings are written
 * directly, while booleans travel through the parcel as ints.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GeofenceModel(
    @SerializedName("DISTANCE_FROM_LOCATION")
    var distanceFromLocation: Double,

    @SerializedName("GEOFENCE_RADIUS")
    var geofenceRadius: Double,

    @SerializedName("IS_DEVICE_INSIDE")
    var isDeviceInside: Boolean,

    @SerializedName("IS_GEOFENCE_ENABLED")
    var isGeofenceEnabled: Boolean,

    @SerializedName("LOCATION_NAME")
    var locationName: String,

    @SerializedName("MESSAGE")
    var message: String

) : Parcelable {
    /**
     * Any nonzero int reads back as true, matching the 1/0 encoding in writeToParcel, and the two
     * strings use !!, so a null string fails here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(distanceFromLocation)
        parcel.writeDouble(geofenceRadius)
        parcel.writeInt(if (isDeviceInside) 1 else 0)
        parcel.writeInt(if (isGeofenceEnabled) 1 else 0)
        parcel.writeString(locationName)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeofenceModel> {
        override fun createFromParcel(parcel: Parcel): GeofenceModel {
            return GeofenceModel(parcel)
        }

        override fun newArray(size: Int): Array<GeofenceModel?> {
            return arrayOfNulls(size)
        }
    }
}
