/*
 * Main-thread success step for the supplier load: it asks the fragment for the details of its
 * current indent_id, then hides the progress dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class GetSupplierListSuccessTask(var observer: GetSupplierListObserver):Runnable{
    override fun run() {
        observer.fragment.getIndentDetails(observer.fragment.indent_id)
        DialogUtils.hideProgressDialog(observer.progressDialog)
    }
}
