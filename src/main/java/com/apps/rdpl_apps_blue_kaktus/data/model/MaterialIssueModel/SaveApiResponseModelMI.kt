/*
 * Holds a save result that Gson fills from the JSON keys named in the annotations, and lets it
 * travel in a Parcel. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SaveApiResponseModelMI(

    @SerializedName("ISSUE_ID") var issueId: String,
    @SerializedName("ISSUE_NO") var issueNo: String,
    @SerializedName("MESSAGE") var message: String,
    @SerializedName("STATUS") var status: Boolean,
    @SerializedName("USER_MSG") var userMsg: String

) : Parcelable {
   /**
    * Reads four strings and one int in the writing order; the !! makes any null string read from
    * the parcel throw instead of building a half-filled object.
    */
   constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readInt() != 0,
      parcel.readString()!!
   ) {
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(issueId)
      parcel.writeString(issueNo)
      parcel.writeString(message)
      // The flag is written as an int because the constructor reads an int: true becomes 1, and 1
      // reads back as true since any nonzero value counts.
      parcel.writeInt(if (status) 1 else 0)
      parcel.writeString(userMsg)
   }

   /**
    * Zero means the parcel carries no file descriptors.
    */
   override fun describeContents(): Int {
      return 0
   }

   /**
    * Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
    * the object.
    */
   companion object CREATOR : Parcelable.Creator<SaveApiResponseModelMI> {
      override fun createFromParcel(parcel: Parcel): SaveApiResponseModelMI {
         return SaveApiResponseModelMI(parcel)
      }

      override fun newArray(size: Int): Array<SaveApiResponseModelMI?> {
         return arrayOfNulls(size)
      }
   }
}
