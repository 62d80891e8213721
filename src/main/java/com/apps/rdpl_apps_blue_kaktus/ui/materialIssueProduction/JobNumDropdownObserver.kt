package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class JobNumDropdownObserver(private val fragment: MaterialIssueNextFragment, private val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<JobNumDropDownModelMIP>>(){
    override fun onSuccess(jsonarray: ArrayList<JobNumDropDownModelMIP>) {
        // The old list is the adapter's own, so it is left to the main thread below, which clears
        // the adapter; here the spinner could still be laying it out.
        // This list is the same object as jsonarray, so the placeholder added below goes into the
        // received list and also shows up in the log line.
        fragment.jobNumDropdownListMIP = jsonarray
        val jobNumDropDomMIP = JobNumDropDownModelMIP("", "Please select Job No.")

        // The placeholder sits at index 0 with id "", so selecting position 0 shows the prompt
        // instead of a real job.
        fragment.jobNumDropdownListMIP.add(0, jobNumDropDomMIP)

        Timber.d(jsonarray.toString())
        AndroidSchedulers.mainThread().scheduleDirect{
            fragment.jobNumDropdownAdapterMIP.clear()
            fragment.jobNumDropdownAdapterMIP.addAll(fragment.jobNumDropdownListMIP)
            fragment.jobNumDropdownAdapterMIP.notifyDataSetChanged()
            // Throws if the fragment's view is gone before this runs. Resetting to 0 discards any
            // earlier choice.
            fragment.view!!.findViewById<SearchableSpinner>(R.id.job_num_dropdown_searchable_spinner).setSelection(0)

            // The selected fields now hold the placeholder's "" id and prompt text until the user
            // picks a job.
            fragment.selectedJobNumId = fragment.jobNumDropdownListMIP[0].jobId
            fragment.selectedJobNum = fragment.jobNumDropdownListMIP[0].jobNum

            // Hidden last so the wait dialog stays up until the spinner is filled.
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
