package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * Main-thread task that closes the timezone load's progress dialog and then shows the error.
 */
internal class CreateTimezoneErrorTask(
    private val observer: CreateTimezoneObserver,
    private val e: Throwable
) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
