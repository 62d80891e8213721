/*
 * Receives the fetched item list or the failure and passes it to a success or error task scheduled
 * on the Android main thread, where the fragment's views can be changed.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class AddItemToListObserver(val fragment: GeneralIssueItemsFragment) :
    DisposableSingleObserver<ArrayList<GIitemModel>>() {
    override fun onSuccess(itemList: ArrayList<GIitemModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(AddItemToListSuccessTask(this, itemList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(AddItemToListErrorTask(this, e))
    }

}
