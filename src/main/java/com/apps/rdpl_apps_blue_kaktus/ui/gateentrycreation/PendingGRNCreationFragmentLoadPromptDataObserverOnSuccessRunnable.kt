package com.apps.rdpl_apps_blue_kaktus.ui.gateentrycreation

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

/**
 * Main-thread end of a successful other-charge type load: closes the progress dialog and appends
 * each type and its account id to the fragment's index-aligned types and accid lists.
 */
class PendingGRNCreationFragmentLoadPromptDataObserverOnSuccessRunnable(
    private val observer: PendingGRNCreationFragmentLoadPromptDataObserver
) : Runnable {
    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        for (item in observer.fragment.otherTypesList.value!!) {
            observer.fragment.types.add(item.type)
            observer.fragment.accid.add(item.accid)
        }
    }
}
