/*
 * On the main thread, clears the progress flag and shows the message of the error from the
 * add-item request.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class AddItemToListErrorTask(val observer: AddItemToListObserver, val e: Throwable) : Runnable {
    override fun run() {
        observer.fragment.viewModel.apply {
            showProgressDialog.postValue(false)
            Utils.showError(observer.fragment.context, e.message)
        }
    }
}
