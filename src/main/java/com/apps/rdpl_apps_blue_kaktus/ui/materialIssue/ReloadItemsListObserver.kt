/*
 * Merges the items from a reload into the fragment's item list. On the main thread it then passes
 * that list to the adapter and closes the progress dialog; on error it closes the dialog and shows
 * the message.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.ItemModelMI
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class ReloadItemsListObserver(
    private val fragment: MaterialIssueNextFragment,
    private val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<ItemModelMI>>() {

    override fun onSuccess(jsonarray: ArrayList<ItemModelMI>) {
        for (item in jsonarray) {
            // Matching uses ItemModelMI's equality, so an equal item that is already listed is
            // skipped, and items already present stay in the list.
            if (!fragment.materialIssueItemsList.contains(item)) {
                fragment.materialIssueItemsList.add(item)
            }
        }
        Timber.d(fragment.materialIssueItemsList.toString())
        // The adapter and the dialog are touched only on the main thread, while the merge above
        // runs on whichever thread delivered the result.
        AndroidSchedulers.mainThread().scheduleDirect {
            fragment.materialIssueItemAdapter.submitDataMI(fragment.materialIssueItemsList)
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
