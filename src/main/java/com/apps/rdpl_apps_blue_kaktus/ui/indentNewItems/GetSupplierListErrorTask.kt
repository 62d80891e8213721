/*
 * Main-thread Runnable that runs when the supplier list fails to load: it hides the observer's
 * progress dialog and shows the error message in its fragment's context.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class GetSupplierListErrorTask(var observer: GetSupplierListObserver, var e: Throwable):Runnable{
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
