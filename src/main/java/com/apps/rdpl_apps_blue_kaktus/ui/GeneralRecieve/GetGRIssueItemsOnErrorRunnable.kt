package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * Error path for GRIssueItemsObserver: hides the dialog, then shows the throwable's message.
 */
internal class GetGRIssueItemsOnErrorRunnable internal constructor(private val o: GRIssueItemsObserver, private val e: Throwable) : Runnable {

    override fun run() {
        o.viewModel.hideProgressDialog()
        Utils.showError(o.viewModel.context,e.message)
    }
}
