package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.LotNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class LotNumDropdownObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<LotNumDropDownModelMIP>>(){
    override fun onSuccess(jsonarray: ArrayList<LotNumDropDownModelMIP>) {
        // The old list is the adapter's own, so it is left to the main thread below, which clears
        // the adapter; here the spinner could still be laying it out.
        fragment.lotNumDropdownListMIP = jsonarray
        // The prompt comes first and "" second here, the reverse of the job placeholder's
        // argument order.
        val lotNumDropDownModelMIP = LotNumDropDownModelMIP("Please select Lot Cut Plan No.", "")

        // Index 0 keeps the prompt at the top so that setSelection(0) below lands on it.
        fragment.lotNumDropdownListMIP.add(0, lotNumDropDownModelMIP)

        Timber.d(jsonarray.toString())
        AndroidSchedulers.mainThread().scheduleDirect{
            fragment.lotNumDropdownAdapterMIP.clear()
            fragment.lotNumDropdownAdapterMIP.addAll(fragment.lotNumDropdownListMIP)
            fragment.lotNumDropdownAdapterMIP.notifyDataSetChanged()
            // Throws if the fragment's view is gone before this runs. Position 0 resets any
            // earlier lot choice.
            fragment.view!!.findViewById<SearchableSpinner>(R.id.lot_num_dropdown_searchable_spinner).setSelection(0)

            // Both selected lot fields are reset from the placeholder, not from server data.
            fragment.selectedLotNum = fragment.lotNumDropdownListMIP[0].lotCut
            fragment.selectedLotNumId = fragment.lotNumDropdownListMIP[0].lotCutId

            // Hidden only after the adapter holds the new list.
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
