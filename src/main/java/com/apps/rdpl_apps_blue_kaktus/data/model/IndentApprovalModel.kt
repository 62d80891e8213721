/*
 * Holds one indent's approval record, with each property bound to a JSON key through Gson's
 * SerializedName. Core fields come through the primary constructor. Flags, counts and the
 * supplier, activity and dropdown lists live in the class body with defaults. Because they are
 * body properties, they are left out of the data class's equals, hashCode, toString and copy.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.apps.rdpl_apps_blue_kaktus.ui.indent.IndentType
import com.google.gson.annotations.SerializedName

data class IndentApprovalModel(
    @SerializedName("CREATED_BY")
    var createdBy: String?,
    @SerializedName("INDENT_DATE")
    var indentDate: String,
    @SerializedName("INDENT_ID")
    val indentId: Int,
    @SerializedName("INDENT_NO")
    var indentNo: String,
    @SerializedName("DEPARTMENT")
    var department: String,
    @SerializedName("REMARKS")
    var remarks: String,
    @SerializedName("APPROVE_STATUS")
    var approveStatus: String,
    @SerializedName("REQUEST_DATE")
    var requestDate: String
)
{
    @SerializedName("CAN_CREATE_JPO")
    var canCreateJPO : Boolean = false

    @SerializedName("CAN_CREATE_PO")
    var can_create_po: Boolean = false

    @SerializedName("PO_COUNT")
    var poCount : Int = 0

    @SerializedName("DELETED_ITEMS")
    var deletedItem: ArrayList<Int> = arrayListOf()

    @SerializedName("SUPPLIERS")
    var suppliers = ArrayList<Supplier_model>()

    @SerializedName("indentTypeCode")
    var indentTypeCode: String = ""

    @SerializedName("INDENT_TYPE")
    var indentType: IndentType = IndentType.MANUAL


    @SerializedName("ACTIVITY_DD")
    var activtyList: ArrayList<ActivityModel> = arrayListOf()

    @SerializedName("dropdownsValue")
    var dropdownsValue: ArrayList<IndentTypeDependent> = arrayListOf()

    /**
     * The no-argument constructor gives Gson an instance to fill, so body defaults such as MANUAL
     * and the empty lists remain when a key is absent from the JSON.
     */
    constructor():this("","",0,"","","","","")
}
