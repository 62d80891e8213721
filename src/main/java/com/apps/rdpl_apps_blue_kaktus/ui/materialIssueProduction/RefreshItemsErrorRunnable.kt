/*
 * Hides the item loader's progress dialog and shows the throwable's message as an error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class RefreshItemsErrorRunnable(
    private val observer: ItemsListObserver,
    private val e: Throwable
) : Runnable {

    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }

}
