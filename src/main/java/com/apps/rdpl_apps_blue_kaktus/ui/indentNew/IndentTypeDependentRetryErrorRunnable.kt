/*
 * On the main thread after an IndentTypeDependentObserver1 request fails, hides its progress
 * dialog, shows the error message, and logs that message at debug level.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class IndentTypeDependentRetryErrorRunnable(
    private val observer: IndentTypeDependentObserver1,
    private val e: Throwable
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
        Log.d("hherror", "1" + e.message)
    }


}
