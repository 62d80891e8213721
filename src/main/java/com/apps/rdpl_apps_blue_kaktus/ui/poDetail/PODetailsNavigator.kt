/*
 * Lets the view model drive loading state, cancellation and messages.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poDetail

import com.apps.rdpl_apps_blue_kaktus.data.model.POModel

interface PODetailsNavigator {
    fun setLoading(isLoading: Boolean)
    fun poCancelled(poModel: POModel)
    fun showDialog(msg: String)

}
