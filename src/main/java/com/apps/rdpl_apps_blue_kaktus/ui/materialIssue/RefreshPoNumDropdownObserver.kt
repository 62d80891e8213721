package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.PoNumDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class RefreshPoNumDropdownObserver(
    private val fragment: MaterialIssueNextFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<PoNumDropdownModelMI>>() {
    /**
     * Replaces the PO list with the fetched one, adds a placeholder at the front and resets the
     * selection to it.
     */
    override fun onSuccess(jsonarray: ArrayList<PoNumDropdownModelMI>) {
        // The old list is the adapter's own, so it is left to the main thread below, which clears
        // the adapter; here the spinner could still be laying it out. From here the received list
        // itself is the fragment's list, so the placeholder is inserted into that list.
        fragment.poNumDropdownList = jsonarray
        // Index 0 always holds this placeholder with id "0", meaning no PO has been chosen yet.
        val startPo = PoNumDropdownModelMI("Please select PO No.", "0")
        jsonarray.add(0,startPo)
        Timber.d(fragment.poNumDropdownList.toString())
        // Adapter, spinner and dialog changes are posted to the main thread because onSuccess is
        // not guaranteed to run there.
        AndroidSchedulers.mainThread().scheduleDirect {
            // A copy of the received list: a first PO answer arriving after this one makes the
            // field, or this very list, the adapter's own list, which clear() empties.
            val received = ArrayList(jsonarray)
            fragment.poNumDropdownAdapter.clear()
            fragment.poNumDropdownAdapter.addAll(received)
            fragment.poNumDropdownAdapter.notifyDataSetChanged()
            // Skipped when the fragment's view is gone by the time this runs.
            fragment.view?.findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner)?.setSelection(0)
            fragment.selectedPoNum = jsonarray[0].poNum
            fragment.selectedPoNumId = jsonarray[0].poNumId
            DialogUtils.hideProgressDialog(progressDialog)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
