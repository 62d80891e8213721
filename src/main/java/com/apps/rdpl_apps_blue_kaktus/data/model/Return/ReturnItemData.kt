/*
 * Groups the header choices for a return (supplier, billing address, return type, date and
 * remarks) into one Parcelable where every field may be null. An int flag comes before each object
 * field: 1 when the object is present, 0 when it is null. The Parcel constructor reads that flag
 * before deciding to read the object.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model.Return

import android.os.Parcel
import android.os.Parcelable

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel

data class ReturnItemData(
    var supplier: SupplierModel?,
    var regBillingAddress: RegBillingAddressModel?,
    var returnType: ReturnTypeModel?,
    var returnDate: String?,
    var remarks: String?
) : Parcelable {
    /**
     * Each flag is read as the condition just before its object. With a null supplier and a
     * present address, the stream holds 0, 1, the address fields, then the return-type flag. The
     * two strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readParcelable<SupplierModel>(SupplierModel::class.java.classLoader) else null,
        if (parcel.readInt() != 0) RegBillingAddressModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ReturnTypeModel.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        supplier?.let {
            parcel.writeInt(1)
            // writeParcelable also records the class name, which readParcelable resolves through
            // the class loader it is given. The inline writes below record no name, so their
            // readers call that type's CREATOR directly.
            parcel.writeParcelable(it, 0)
        } ?: parcel.writeInt(0)

        regBillingAddress?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        returnType?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(returnDate)
        parcel.writeString(remarks)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReturnItemData> {
        override fun createFromParcel(parcel: Parcel): ReturnItemData = ReturnItemData(parcel)
        override fun newArray(size: Int): Array<ReturnItemData?> = arrayOfNulls(size)
    }
}
