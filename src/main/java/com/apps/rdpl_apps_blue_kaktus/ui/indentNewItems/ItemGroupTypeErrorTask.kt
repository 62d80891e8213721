/*
 * Main-thread failure step for the item-group load: it hides the observer's progress dialog, then
 * shows the throwable's message in the fragment's context.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ItemGroupTypeErrorTask(private var observer: ItemGroupTypeObserver, private var e:Throwable):Runnable{
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showError(observer.fragment.context, e.message)
    }
}
