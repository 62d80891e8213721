/*
 * Callbacks the order approval view model uses to update the screen.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.orderApproval

interface OrderApprovalNavigator {
    fun showValidationMessage(message: String)
    fun updateCard(position: Int)
}
