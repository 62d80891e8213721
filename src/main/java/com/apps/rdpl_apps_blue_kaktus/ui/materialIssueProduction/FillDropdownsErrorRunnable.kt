/*
 * Posted to the main thread when loading the dropdown data fails; hides the observer's progress
 * dialog and shows the error message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class FillDropdownsErrorRunnable(
    private val observer: FillDropdownsObserver,
    private val e: Throwable
) : Runnable {

    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }

}
