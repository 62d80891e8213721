/*
 * Main-thread failure path for the item name fetch: the progress dialog is closed before the
 * throwable's message is shown through Utils.showError.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

internal class FetchItemNameListOnErrorRunnable internal constructor(private val o: FetchItemNameListObserver, private val e: Throwable) : Runnable {
    override fun run() {
        o.viewModel.hideProgressDialog()
        Utils.showError(o.viewModel.context,e.message)
    }
}
