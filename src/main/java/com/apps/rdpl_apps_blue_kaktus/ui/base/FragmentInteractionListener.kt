/*
 * Host activity contract that lets fragments control its toolbar, floating button and loading
 * indicator.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base

interface FragmentInteractionListener {
    fun setToolbarVisibility(show: Boolean)
    fun setToolbarTitle(title: String)
    fun setFabVisibility(show: Boolean)
    fun setLoading(show: Boolean)
}
