/*
 * Pairs an indent's header with its item list, as returned under INDENT_DETAILS and ITEM_LIST; the
 * item list may be null.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class IndentDetailsModel(
    @SerializedName("INDENT_DETAILS")
    var indentDetails: IndentModel,
    @SerializedName("ITEM_LIST")
    var itemList: ArrayList<IndentItemModel>?
)
