/*
 * Describes one indent line that Gson maps to and from JSON under upper-case keys, and that
 * Android passes between components as a Parcelable. writeToParcel writes a fixed sequence: each
 * nullable object behind a 1/0 presence int, the autoPO flag, the delivery list with its size,
 * isApprove, deliveryDate and finally indentDtId. CREATOR reads that same sequence back in the
 * same order, so any change on one side must be mirrored on the other.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import android.os.Parcel
import android.os.Parcelable
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.RawItemModel
import com.google.gson.annotations.SerializedName

/**
 * Only constructor fields and indentDtId go into the parcel; body properties such as jobNo and
 * rawItemsList come back at their defaults.
 */
data class IndentItemModel(
    @SerializedName("ITEMS")
    var item: ItemModel?,
    @SerializedName("UOM")
    var uom: UOMModel?,
    @SerializedName("SUPPLIER")
    var supplier: SupplierModel?,
    @SerializedName("ACTIVITY")
    var activity: ActivityModel?,
    @SerializedName("DO_NOT_CREATE_AUTO_PO")
    var autoPO: Boolean,
    @SerializedName("DELIVERIES")
    var deliveries: ArrayList<IndentDeliveryItemModel>?,
    @SerializedName("IS_APPROVE") var isApprove: Boolean = false,
    @SerializedName("DELIVERY_DATE") var deliveryDate: String = "",
): Parcelable {

    /**
     * Lives outside the constructor, so createFromParcel restores it with apply after building the
     * object.
     */
    @SerializedName("INDENT_DT_ID")
    var indentDtId: Int = 0

    @SerializedName("JOB_ID")
    var jobId: Int = 0

    @SerializedName("RAW_CAL_TYPE")
    var rawCalType: String = "S"

    /**
     * Has no SerializedName, so Gson uses the property name as its key. It is not parceled, so an
     * object read back from a parcel is selected again.
     */
    var isSelected: Boolean = true

    @SerializedName("JOB_NO")
    var jobNo: String = ""

    @SerializedName("DELETED_DELIVERIES")
    var deletedDeliveries: ArrayList<Int> = arrayListOf()

    @SerializedName("RAW_ITEMS")
    var rawItemsList: ArrayList<RawItemModel> = arrayListOf()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IndentItemModel> {
            // Reads must follow writeToParcel order exactly: four nullable objects, autoPO,
            // deliveries, isApprove, deliveryDate, then indentDtId.
            override fun createFromParcel(parcel: Parcel): IndentItemModel {
                // Arguments are positional and follow the constructor order, which matches the
                // write order exactly.
                return IndentItemModel(
                    if (parcel.readInt() != 0) {
                        ItemModel.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        UOMModel.CREATOR.createFromParcel(parcel) as UOMModel
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        // Supplier was written with writeParcelable, which adds its class name
                        // first, so it must be read with readParcelable and not through a Creator
                        // directly. Item, uom and activity are written inline, so they are read
                        // through their Creators.
                        parcel.readParcelable<SupplierModel>(SupplierModel::class.java.classLoader) as SupplierModel
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        ActivityModel.CREATOR.createFromParcel(parcel) as ActivityModel
                    } else {
                        null
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        parcel.readInt().let {
                            ArrayList<IndentDeliveryItemModel>(it).apply {
                                for (i in 0 until it) {
                                    add(
                                        IndentDeliveryItemModel.CREATOR.createFromParcel(parcel)
                                    )
                                }
                            }
                        }
                    } else {
                        null
                    },
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                ).apply { indentDtId = parcel.readInt() }
            }

            override fun newArray(size: Int): Array<IndentItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 or 0 marker tells the reader whether an object body follows.
        item.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        uom.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        supplier.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeParcelable(it, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        activity.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        // Booleans travel as 1/0 ints, and any nonzero value reads back as true.
        parcel.writeInt(if (this.autoPO) 1 else 0)
        deliveries.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeInt(if (this.isApprove) 1 else 0)
        parcel.writeString(this.deliveryDate)
        // This must stay the last write, because the reader's apply reads it after every
        // constructor argument.
        parcel.writeInt(indentDtId)
    }
}
