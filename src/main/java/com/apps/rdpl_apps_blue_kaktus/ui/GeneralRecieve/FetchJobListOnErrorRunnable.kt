/*
 * Main-thread failure path for the job fetch: it closes the progress dialog, then shows the
 * throwable's message through Utils.showError.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

internal class FetchJobListOnErrorRunnable internal constructor(private val o: FetchJobListObserver, private val e: Throwable) : Runnable {
    override fun run() {
        o.viewModel.hideProgressDialog()
        Utils.showError(o.viewModel.context,e.message)
    }
}
