/*
 * As a Runnable, hides the fragment's progress dialog and shows the message of the error it was
 * given.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

internal class OpenPdfErrorTask(
    private val fragment: ProductionTransactionCreationFragment,
    private val e: Throwable
) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(fragment.mProgressDialog)
        Utils.showError(fragment.context, e.message)
    }
}
