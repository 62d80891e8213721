package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

/**
 * Main-thread end of a failed other-charge type load: closes the progress dialog and shows the error.
 */
class PendingGRNCreationFragmentLoadPromptDataObserverOnErrorRunnable(
    private val observer: PendingGRNCreationFragmentLoadPromptDataObserver,
    private val e: Throwable
) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
