/*
 * Screen callbacks that a view model drives, implemented by CatalogueFragment.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.catalogue

interface CatalogueNavigator {
    fun showValidationMessage(message: String)
    fun setLoading(loading:Boolean)
    fun updateCard(position: Int)
}
