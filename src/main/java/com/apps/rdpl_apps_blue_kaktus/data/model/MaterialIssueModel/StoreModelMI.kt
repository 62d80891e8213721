/*
 * Holds a store name, its id and its lots as Gson fills them from JSON, and makes the whole tree
 * parcelable. writeToParcel writes the lot count, then each lot through that lot's own
 * writeToParcel, then the two strings. The constructor reads them back in the same order, and
 * LotModelMI.CREATOR rebuilds each lot, so the field order and the lot format must stay in step.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreModelMI(

   @SerializedName("LOT") var lot: ArrayList<LotModelMI>,
   @SerializedName("STORE") var storeName: String,
   @SerializedName("STORE_ID") var storeNameId: String,
) : Parcelable {
   constructor(parcel: Parcel) : this(
      // lot count followed by each lot written in place, without null markers
      parcel.readInt().let { size ->
         ArrayList<LotModelMI>(size).apply {
            // With two lots the parcel holds 2, lot, lot, name, id; an empty list writes 0 and
            // reads back as an empty list.
            repeat(size) { add(LotModelMI.CREATOR.createFromParcel(parcel)) }
         }
      },
      parcel.readString()!!,
      parcel.readString()!!
   ) {
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(lot.size)
      for (item in lot) {
         // Each lot is written with flags 0, whatever flags the outer call received.
         item.writeToParcel(parcel, 0)
      }
      parcel.writeString(storeName)
      parcel.writeString(storeNameId)
   }

   override fun describeContents(): Int {
      return 0
   }

   companion object CREATOR : Parcelable.Creator<StoreModelMI> {
      override fun createFromParcel(parcel: Parcel): StoreModelMI {
         return StoreModelMI(parcel)
      }

      override fun newArray(size: Int): Array<StoreModelMI?> {
         return arrayOfNulls(size)
      }
   }
}
