/*
 * Holds the job, lot-cut and PO dropdown lists that Gson fills from the JOB_LIST, LOTCUT_LIST and
 * PO_LIST keys, and lets the whole set travel in a Parcel. writeToParcel writes each list as a
 * size followed by its items, in job, lot, PO order. createFromParcel must read them back in that
 * same order.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JobLotPoDropDownModelMIP(

    @SerializedName("JOB_LIST")
    var jobListMIP: ArrayList<JobNumDropDownModelMIP>,

    @SerializedName("LOTCUT_LIST")
    var lotCutListMIP: ArrayList<LotNumDropDownModelMIP>,

    @SerializedName("PO_LIST")
    var poListMIP: ArrayList<PoNumDropDownModelMIP>

) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(jobListMIP.size)
        jobListMIP.forEach() {
            // Job items are written raw through their own writeToParcel, with no class name before
            // them, so the creator reads them with JobNumDropDownModelMIP.createFromParcel rather
            // than readParcelable.
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(lotCutListMIP.size)
        lotCutListMIP.forEach() {
            // writeParcelable puts the class name before each item, which readParcelable expects
            // when reading the lot and PO lists.
            parcel.writeParcelable(it, 0)
        }

        parcel.writeInt(poListMIP.size)
        poListMIP.forEach() {
            parcel.writeParcelable(it, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<JobLotPoDropDownModelMIP> {
        override fun createFromParcel(parcel: Parcel): JobLotPoDropDownModelMIP {
            var items = parcel.readInt()
            val itemsJobDropDown = ArrayList<JobNumDropDownModelMIP>(items)
            // The post-decrement runs the body exactly the stored number of times: a count of 3
            // tests 3, 2 and 1, then stops at 0.
            while (items-- != 0) itemsJobDropDown.add(
                JobNumDropDownModelMIP.createFromParcel(
                    parcel
                )
            )

            items = parcel.readInt()
            val itemsLotNumDropDown = ArrayList<LotNumDropDownModelMIP>(items)
            while (items-- != 0) itemsLotNumDropDown.add(

                parcel.readParcelable<LotNumDropDownModelMIP>(LotNumDropDownModelMIP::class.java.classLoader)!!
            )

            items = parcel.readInt()
            val itemsPoDropDown = ArrayList<PoNumDropDownModelMIP>(items)
            while (items-- != 0) itemsPoDropDown.add(
                parcel.readParcelable<PoNumDropDownModelMIP>(PoNumDropDownModelMIP::class.java.classLoader)!!
            )
            return JobLotPoDropDownModelMIP(
                itemsJobDropDown,
                itemsLotNumDropDown, itemsPoDropDown
            )
        }

        override fun newArray(size: Int): Array<JobLotPoDropDownModelMIP?> {
            return arrayOfNulls(size)
        }
    }

}
