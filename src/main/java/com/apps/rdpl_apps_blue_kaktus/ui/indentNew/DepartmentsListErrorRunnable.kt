/*
 * On the main thread after the departments request fails, hides the progress dialog, shows the
 * error message, and logs that message at debug level.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class DepartmentsListErrorRunnable(
    private val observer: DepartmentsListObserver,
    private val e: Throwable
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
        // The logged text is the message with "1" in front of it.
        Log.d("hherror", "1" + e.message)
    }


}
