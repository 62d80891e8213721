/*
 * Callbacks a ViewModel can use to update a card or show a validation message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.sampleOrderList

interface CatalogueOrderListNavigator {
    fun updateCard(position: Int)
    fun showValidationMessage(message: String)
}
