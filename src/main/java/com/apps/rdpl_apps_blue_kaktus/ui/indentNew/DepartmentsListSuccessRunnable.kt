/*
 * On the main thread after the department list arrives, only hides the observer's progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class DepartmentsListSuccessRunnable(
    private val observer: DepartmentsListObserver
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
    }
}
