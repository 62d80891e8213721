/*
 * Copies the fragment's dropdown lists, already filled by FillDropdownsObserver, into their
 * adapters. It skips the lot and PO adapters while those dropdowns are hidden.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

class FillDropdownsSuccessRunnable(
    private val observer: FillDropdownsObserver
) : Runnable {

    override fun run() {

        // Clearing before addAll replaces the contents instead of appending, so a repeat load does
        // not duplicate entries.
        observer.fragment.jobNumDropdownAdapterMIP.clear()
        observer.fragment.jobNumDropdownAdapterMIP.addAll(observer.fragment.jobNumDropdownListMIP)
        observer.fragment.jobNumDropdownAdapterMIP.notifyDataSetChanged()

        if (!observer.fragment.isLotNumDropdownGone) {
            observer.fragment.lotNumDropdownAdapterMIP.clear()
            observer.fragment.lotNumDropdownAdapterMIP.addAll(observer.fragment.lotNumDropdownListMIP)
            observer.fragment.lotNumDropdownAdapterMIP.notifyDataSetChanged()
        }

        if (!observer.fragment.isPoNumDropdownGone){
            observer.fragment.poNumDropdownAdapterMIP.clear()
            observer.fragment.poNumDropdownAdapterMIP.addAll(observer.fragment.poNumDropdownListMIP)
            observer.fragment.poNumDropdownAdapterMIP.notifyDataSetChanged()
        }

        // The dialog closes only after every visible adapter is refreshed.
        DialogUtils.hideProgressDialog(observer.progressDialog)
    }

}
