/*
 * On the main thread after an approve request fails, hides the observer's progress dialog and
 * shows the throwable's message through the fragment's context.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ApproveIndentErrorRunnable(
    private val observer: ApproveIndentObserver,
    private val e: Throwable
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
