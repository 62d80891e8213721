/*
 * Main-thread failure step for the indent-details load: it closes the observer's progress dialog
 * and shows the error's message in the fragment's context.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class IndentDetailsErrorTask(var observer: IndentDetailsObserver, var e: Throwable):Runnable{
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
