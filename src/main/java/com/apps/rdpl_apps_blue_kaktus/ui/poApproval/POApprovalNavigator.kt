/*
 * Callbacks the approval view model uses to drive its fragment's UI.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.poApproval

interface POApprovalNavigator {
    fun showDialog(msg:String)
    fun updatePosition(position: Int)
    fun setLoading(loading: Boolean)
}
