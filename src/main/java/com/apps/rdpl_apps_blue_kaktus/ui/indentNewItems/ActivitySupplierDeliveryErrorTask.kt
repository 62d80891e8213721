/*
 * Main-thread Runnable for a failed activity, supplier and delivery load: it dismisses the
 * observer's progress dialog, then shows the throwable's message in the observer's fragment
 * context.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ActivitySupplierDeliveryErrorTask(private var observer: ActivitySupplierDeliveryObserver, private var e:Throwable):Runnable{
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.mFragment.context, e.message)
    }
}
