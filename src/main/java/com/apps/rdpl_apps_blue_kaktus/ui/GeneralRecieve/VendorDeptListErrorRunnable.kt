/*
 * A Runnable that, when run, hides the view model's progress dialog and shows the throwable's
 * message as an error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class VendorDeptListErrorRunnable (private val viewModel: GeneralRecieveViewModel, private val e: Throwable) :
        Runnable {
    override fun run() {
        viewModel.hideProgressDialog()
        Utils.showError(viewModel.context, e.message)
    }
}
