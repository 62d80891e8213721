/*
 * Takes the process list from an RxJava Single and rebuilds the fragment's to-process adapter on
 * the main thread. A successful list replaces the adapter contents with a "Select Process"
 * placeholder and the fetched processes, then resets the to-process spinner to row 0 and hides the
 * progress dialog. On error, the dialog is hidden and the exception message is shown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTprocessListModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ToProcessListObserver(private val fragment: PTrecordDetailFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<PTprocessListModel>>() {
    override fun onSuccess(processList: ArrayList<PTprocessListModel>) {
        AndroidSchedulers.mainThread().scheduleDirect{
            if (processList==null){
                Utils.showError(fragment.context,"No Process list Found")
            }else{
                fragment.toProcessAdapter.clear()
                // Added first so index 0 is the prompt row that the spinner reset below selects.
                fragment.toProcessAdapter.add(PTprocessListModel(0,"Select Process"))
                fragment.toProcessAdapter.addAll(processList)
                // Needs the fragment's view to exist; the spinner is looked up from it by id.
                val toProcessSpinner: SearchableSpinner = fragment.view!!.findViewById<SearchableSpinner>(R.id.toProcessSpinner)
                // Clears any earlier pick. If row 2 was chosen from the old list, the spinner
                // would otherwise show whatever process now sits at index 2.
                toProcessSpinner.setSelection(0)
                DialogUtils.hideProgressDialog(progressDialog)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect{
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
