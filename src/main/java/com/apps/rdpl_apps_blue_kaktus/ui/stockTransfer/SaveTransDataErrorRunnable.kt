/*
 * Ends a failed save by hiding the progress dialog and showing the throwable's message as an
 * error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class SaveTransDataErrorRunnable(val owner: SaveTransDataCallback, val e: Throwable) : Runnable {
    override fun run() {
        owner.stockTransferFragment.viewModel.hideProgressDialog()
        Utils.showError(owner.stockTransferFragment.context, e.message)
    }
}
