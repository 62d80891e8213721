/*
 * Contract for refreshing a card at a position and showing a validation message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogueOrderDetails

interface CatalogueOrderDetailsNavigator {
    fun updateCard(position: Int)
    fun showValidationMessage(message: String)
}
