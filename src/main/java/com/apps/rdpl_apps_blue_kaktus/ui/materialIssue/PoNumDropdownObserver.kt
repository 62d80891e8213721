/*
 * Fills the PO number searchable spinner from a fetched list. It puts a "Please select PO No." row
 * first and stores the list on the fragment. On the main thread it builds an ArrayAdapter, stores
 * it on the fragment and attaches it to the spinner. The progress dialog is hidden on every path,
 * including errors.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.ProgressDialog
import android.widget.ArrayAdapter
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.PoNumDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber
import java.util.ArrayList

class PoNumDropdownObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) :
    DisposableSingleObserver<ArrayList<PoNumDropdownModelMI>>() {
    override fun onSuccess(jsonarray: ArrayList<PoNumDropdownModelMI>) {
        fragment.poNumDropdownList = jsonarray
        val strCreditListObject = PoNumDropdownModelMI("Please select PO No.", "0")
        // jsonarray and fragment.poNumDropdownList are the same object, so adding here also adds
        // the placeholder to the fragment's list; 2 returned POs become 3 rows.
        jsonarray.add(0, strCreditListObject)
        Timber.d(fragment.poNumDropdownList.toString())
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                val rootView = fragment.view
                // The fragment may have lost its view during the request; the dialog is still
                // dismissed before returning.
                if (!fragment.isAdded || rootView == null) {
                    DialogUtils.hideProgressDialog(progressDialog)
                    return
                }
                fragment.poNumDropdownAdapter = ArrayAdapter(
                    fragment.requireContext(),
                    R.layout.item_spinner, fragment.poNumDropdownList
                )
                fragment.poNumDropdownAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                val searchableSpinner =
                    rootView.findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner)
                searchableSpinner.adapter = fragment.poNumDropdownAdapter

                // Sets the title of the spinner's search dialog.
                rootView.findViewById<SearchableSpinner>(R.id.po_num_dropdown_searchable_spinner)
                    .setTitle(fragment.getString(R.string.select_po_num))

                // Dismissed only after the adapter is attached.
                DialogUtils.hideProgressDialog(progressDialog)
            }
        })
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context, e.message)
            }
        })
    }
}
