/*
 * Merges fetched items into the fragment's item list, records the selected job, lot and PO
 * combination, and refreshes the adapter. A null or empty result only shows a toast.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ItemModelMIP
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import timber.log.Timber

class RefreshItemsSuccessRunnable(
    private val observer: ItemsListObserver,
    private val jsonarray: ArrayList<ItemModelMIP>?,
) : Runnable {

    override fun run() {

        if (jsonarray == null || jsonarray.isEmpty()) {
            DialogUtils.hideProgressDialog(observer.progressDialog)
            Utils.showToast(
                observer.fragment.context,
                "No items available for this combination"
            )
            return
        }

        // The combination is recorded only when items came back, so an empty result is never
        // remembered.
        observer.fragment.selectedJobLotPoCombinations.add(
            JobLotPoCombination(
                observer.fragment.selectedJobNumId,
                observer.fragment.selectedLotNumId,
                observer.fragment.selectedPoNumId
            )
        )

        for (item in jsonarray) {
            // contains compares with equals, so duplicates are skipped; two fetches that both
            // return A and B leave A and B in the list once.
            if (!observer.fragment.materialIssueProductionItemsList.contains(item)) {
                observer.fragment.materialIssueProductionItemsList.add(item)
            }
        }

        Timber.d(observer.fragment.materialIssueProductionItemsList.toString())
        observer.fragment.materialIssueProductionItemAdapter.submitDataMIP(observer.fragment.materialIssueProductionItemsList)
        DialogUtils.hideProgressDialog(observer.progressDialog)

    }

}
