/*
 * Bundles one general-issue transaction's details into a single Parcelable made of nine nested
 * model objects followed by five text fields. writeToParcel writes them in that order, and
 * CREATOR.createFromParcel reads them back in the same order. The parcel holds no field
 * boundaries, so adding, removing or reordering a field means changing both sides together.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue

import android.os.Parcel
import android.os.Parcelable

data class GItransDetail(
    var generalType: GeneralTypeListModel,
    var activityType: ActivtyTypeModel,
    var itemType: ItemTypeModel,
    var processorDept: ProcessorDeptModel,
    var regBillingAddress: RegBillingAddressModel,
    var returnType: ReturnTypeModel,
    var servicePO: ServicePOModel,
    var shippingAddress: ShippingAddressModel,
    var transType: TransTypeModel,
    var remarks: String,
    var ewayBillNo: String,
    var ewayBillDate: String,
    var vehicleNo: String,
    var personCarrying: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nested model writes its own fields directly, with no class name or null marker, so
        // the reader must call the matching CREATOR at the same position.
        generalType.writeToParcel(dest, 0)
        activityType.writeToParcel(dest, 0)
        itemType.writeToParcel(dest, 0)
        processorDept.writeToParcel(dest, 0)
        regBillingAddress.writeToParcel(dest, 0)
        returnType.writeToParcel(dest, 0)
        servicePO.writeToParcel(dest, 0)
        shippingAddress.writeToParcel(dest, 0)
        transType.writeToParcel(dest, 0)

        // The strings come after all nine models. As non-null properties they never write null,
        // which the readString()!! calls on the read side depend on.
        dest.writeString(remarks)
        dest.writeString(ewayBillNo)
        dest.writeString(ewayBillDate)
        dest.writeString(vehicleNo)
        dest.writeString(personCarrying)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GItransDetail> = object :
            Parcelable.Creator<GItransDetail> {
            // Kotlin evaluates constructor arguments left to right, so these reads follow the
            // write order.
            override fun createFromParcel(source: Parcel) =
                GItransDetail(
                    GeneralTypeListModel.CREATOR.createFromParcel(source),
                    ActivtyTypeModel.CREATOR.createFromParcel(source),
                    ItemTypeModel.CREATOR.createFromParcel(source),
                    ProcessorDeptModel.CREATOR.createFromParcel(source),
                    RegBillingAddressModel.CREATOR.createFromParcel(source),
                    ReturnTypeModel.CREATOR.createFromParcel(source),
                    ServicePOModel.CREATOR.createFromParcel(source),
                    ShippingAddressModel.CREATOR.createFromParcel(source),
                    TransTypeModel.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
                )

            override fun newArray(size: Int): Array<GItransDetail?> {
                return arrayOfNulls(size)
            }
        }
    }


}
