/*
 * Receives the job, lot cut plan and PO lists for the dropdowns and stores them on the fragment,
 * each with a prompt entry at index 0. It then posts FillDropdownsSuccessRunnable to the main
 * thread to push the lists into the adapters, and sends errors to FillDropdownsErrorRunnable. The
 * lot and PO lists are replaced only when their dropdowns are not hidden, and the runnable checks
 * the same flags.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobLotPoDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.LotNumDropDownModelMIP
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.PoNumDropDownModelMIP
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class FillDropdownsObserver(
    val fragment: MaterialIssueNextFragment,
    val progressDialog: ProgressDialog
) : DisposableSingleObserver<JobLotPoDropDownModelMIP>() {

    override fun onSuccess(outputJson: JobLotPoDropDownModelMIP) {
        // The old lists are the adapters' own, so they are left to the runnable, which clears the
        // adapters on the main thread; here a spinner could still be laying them out.
        fragment.jobNumDropdownListMIP = outputJson.jobListMIP
        val demo = JobNumDropDownModelMIP("", "Please select Job No.")
        // The placeholder takes index 0, so real entries start at index 1; for example, three jobs
        // give a list of four.
        fragment.jobNumDropdownListMIP.add(0, demo)
        // A hidden lot dropdown keeps its previous list untouched, and the PO list below follows
        // the same rule.
        if (!fragment.isLotNumDropdownGone) {
            fragment.lotNumDropdownListMIP = outputJson.lotCutListMIP
            val demo1 = LotNumDropDownModelMIP("Please select Lot Cut Plan No.","")
            fragment.lotNumDropdownListMIP.add(0, demo1)
        }
        if (!fragment.isPoNumDropdownGone) {
            fragment.poNumDropdownListMIP = outputJson.poListMIP
            val demo2 = PoNumDropDownModelMIP("Please select PO No.","")
            fragment.poNumDropdownListMIP.add(0, demo2)
        }

        Timber.d(outputJson.toString())
        AndroidSchedulers.mainThread().scheduleDirect(FillDropdownsSuccessRunnable(this))

    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(FillDropdownsErrorRunnable(this, e))
    }

}
