/*
 * On the main thread, merges a fetched item list into the view model's item list, skipping entries
 * already in the fragment's list, and then resets the job, item and item group controls. When the
 * fetch is empty or holds only duplicates, it shows a message instead and changes nothing. Either
 * way, the progress flag is cleared.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class AddItemToListSuccessTask(val observer: AddItemToListObserver, val itemList: ArrayList<GIitemModel>) :
    Runnable {
    override fun run() {
        if (itemList.isNotEmpty()) {
            observer.fragment.viewModel.showProgressDialog.postValue(false)

            // An item is a duplicate when its jobId, storeId and itemId all match an entry in
            // giItemsList; for example, fetching items 1 and 2 when 1 is already listed adds only
            // 2.
            val newItems: List<GIitemModel> = itemList.filter { newItem ->
                observer.fragment.giItemsList.none { existingItem ->
                    existingItem.jobId == newItem.jobId && existingItem.storeId == newItem.storeId && existingItem.itemId == newItem.itemId
                }
            }
            if (newItems.isNotEmpty()) {
                val items = observer.fragment.viewModel.giItemList.value
                items?.addAll(newItems)
                // The same list object is extended and posted again so observers are notified; if
                // the current value is null, null is posted.
                observer.fragment.viewModel.giItemList.postValue(items)
                observer.fragment.requireView().findViewById<SearchableSpinner>(R.id.jobListSpinner)
                    .setSelection(0)
                observer.fragment.requireView().findViewById<SearchableSpinner>(R.id.itemListSpinner)
                    .setSelection(0)
                observer.fragment.requireView().findViewById<TextView>(R.id.itemSearchTextView)
                    .text = "Select Item"
                observer.fragment.requireView().findViewById<SearchableSpinner>(R.id.itemGroupTypeSpinner)
                    .setSelection(0)
            } else {
                Utils.showToast(observer.fragment.context, "Item already added")
            }
        } else {
            observer.fragment.viewModel.showProgressDialog.postValue(false)
            Utils.showError(observer.fragment.context, "No Items Available")
        }
    }
}
