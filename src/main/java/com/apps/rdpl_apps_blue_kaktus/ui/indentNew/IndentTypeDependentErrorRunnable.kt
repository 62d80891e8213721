/*
 * On the main thread after a dependent-list request fails, hides the progress dialog, shows the
 * error message, and logs that message at debug level.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class IndentTypeDependentErrorRunnable (
    private val observer: IndentTypeDependentObserver,
    private val e: Throwable
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
        Log.d("hherror", "1" + e.message)
    }


}
