/*
 * Callbacks through which the view model asks its screen to redraw lists or show messages.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApprovalDetail

interface OrderApprovalDetailsNavigator {

    fun updateCategoryList(position : Int)

    fun updateCard(position: Int)

    fun showValidationMessage(message : String)
}
