package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.PoNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class PoNumDropdownObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PoNumDropDownModelMIP>>(){
    override fun onSuccess(jsonarray: ArrayList<PoNumDropDownModelMIP>) {
        // The old list is the adapter's own, so it is left to the main thread below, which clears
        // the adapter; here the spinner could still be laying it out.
        fragment.poNumDropdownListMIP = jsonarray
        // The prompt comes first and "" second, the same order as the lot placeholder.
        val poNumDropDownModelMIP = PoNumDropDownModelMIP("Please select PO No.", "")

        // Index 0 keeps the prompt at the top so that setSelection(0) below lands on it.
        fragment.poNumDropdownListMIP.add(0, poNumDropDownModelMIP)

        Timber.d(jsonarray.toString())
        AndroidSchedulers.mainThread().scheduleDirect{
            fragment.poNumDropdownAdapterMIP.clear()
            fragment.poNumDropdownAdapterMIP.addAll(fragment.poNumDropdownListMIP)
            fragment.poNumDropdownAdapterMIP.notifyDataSetChanged()
            // Throws if the fragment's view is gone before this runs. Position 0 resets any
            // earlier PO choice.
            fragment.view!!.findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner).setSelection(0)

            // Both selected PO fields take the placeholder's values until the user picks a real
            // PO.
            fragment.selectedPoNum = fragment.poNumDropdownListMIP[0].poNum
            fragment.selectedPoNumId = fragment.poNumDropdownListMIP[0].poId

            // Hidden only after the adapter is refreshed.
            DialogUtils.hideProgressDialog(progressDialog)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect{
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
