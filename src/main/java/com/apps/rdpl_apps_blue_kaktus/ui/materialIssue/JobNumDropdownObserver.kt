/*
 * Fills the job number searchable spinner from a fetched list. The list is stored on the fragment
 * with a "Please select Job No." row put at index 0. On the main thread an ArrayAdapter over that
 * list is built, stored on the fragment and attached to the spinner. The progress dialog is hidden
 * on every path, including errors.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.ProgressDialog
import android.widget.ArrayAdapter
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.JobNumDropdownModelMI
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber
import java.util.ArrayList

class JobNumDropdownObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) :
    DisposableSingleObserver<ArrayList<JobNumDropdownModelMI>>() {
    override fun onSuccess(jsonarray: ArrayList<JobNumDropdownModelMI>) {
        // The fragment keeps this same list object, so the adapter built later reads exactly this
        // list, placeholder included.
        fragment.jobNumDropdownList = jsonarray
        val strCreditListObject = JobNumDropdownModelMI("Please select Job No.", "0")
        // The placeholder sits at position 0, so a response of 3 jobs gives 4 rows and the first
        // real job is at position 1.
        fragment.jobNumDropdownList.add(0, strCreditListObject)
        Timber.d(fragment.jobNumDropdownList.toString())
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                val rootView = fragment.view
                // The view may have been destroyed while the request ran; returning here avoids
                // requireContext throwing and the view being null.
                if (!fragment.isAdded || rootView == null) {
                    DialogUtils.hideProgressDialog(progressDialog)
                    return
                }
                fragment.jobNumDropdownAdapter = ArrayAdapter(
                    fragment.requireContext(),
                    R.layout.item_spinner, fragment.jobNumDropdownList
                )
                fragment.jobNumDropdownAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
                val searchableSpinner =
                    rootView.findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner)
                searchableSpinner.adapter = fragment.jobNumDropdownAdapter

                // Sets the title of the search dialog the spinner opens.
                rootView.findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner)
                    .setTitle(fragment.getString(R.string.select_job_num))

                // Hidden last so the dialog stays up until the spinner has its adapter.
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
