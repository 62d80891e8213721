/*
 * Describes one indent record as exchanged in JSON, with Gson matching each property to the
 * upper-case or camel-case key in its SerializedName annotation. The core header fields are in the
 * primary constructor. Flags, counts, deleted item ids, suppliers, type data and dropdown values
 * are body properties with defaults.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.apps.rdpl_apps_blue_kaktus.ui.indent.IndentType
import com.google.gson.annotations.SerializedName

data class IndentModel(
    @SerializedName("CREATED_BY")
    var createdBy: String?,
    @SerializedName("INDENT_DATE")
    var indentDate: String,
    @SerializedName("INDENT_ID")
    val indentId: Int,
    @SerializedName("INDENT_NO")
    var indentNo: String,
    @SerializedName("DEPARTMENT")
    var department: DepartmentModel,
    @SerializedName("REMARKS")
    var remarks: String,
    @SerializedName("APPROVE_STATUS")
    var approveStatus: String,
    @SerializedName("REQUEST_DATE")
    var requestDate: String,
) {
    /**
     * Gives Gson a no-argument constructor, so body defaults such as false, 0, empty lists and
     * IndentType.MANUAL hold when a key is missing.
     */
    constructor() : this(
        "",
        "",
        0,
        "", DepartmentModel("", ""),
        "",
        "",
        ""
    )

    /**
     * Properties declared in the body are not part of the data class's equals, hashCode, toString
     * or copy, so two indents differing only here compare equal.
     */
    @SerializedName("CAN_CREATE_JPO")
    var canCreateJPO: Boolean = false

    @SerializedName("CAN_CREATE_PO")
    var can_create_po: Boolean = false

    @SerializedName("PO_COUNT")
    var poCount: Int = 0

    @SerializedName("DELETED_ITEMS")
    var deletedItem: ArrayList<Int> = arrayListOf()

    @SerializedName("SUPPLIERS")
    var suppliers: ArrayList<Supplier_model> = arrayListOf()

    @SerializedName("indentTypeCode")
    var indentTypeCode: String = ""

    @SerializedName("INDENT_TYPE")
    var indentType: IndentType = IndentType.MANUAL


    @SerializedName("ACTIVITY_DD")
    var activtyList: ArrayList<ActivityModel> = arrayListOf()

    @SerializedName("dropdownsValue")
    var dropdownsValue: ArrayList<IndentTypeDependent> = arrayListOf()

}
