/*
 * Receives the item-group list from an RxJava Single and defers all fragment and dialog work to
 * the Android main thread. ItemGroupTypeSuccessTask runs with the list, or ItemGroupTypeErrorTask
 * runs with the throwable.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

class ItemGroupTypeObserver(var fragment: NewIndentItemFragment, var progressDialog: ProgressDialog) :
    DisposableSingleObserver<ArrayList<ItemGroupTypeModel>>() {

    override fun onSuccess(itemGroupList: ArrayList<ItemGroupTypeModel>) {
        AndroidSchedulers.mainThread().scheduleDirect(ItemGroupTypeSuccessTask(this,itemGroupList))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(ItemGroupTypeErrorTask(this, e))
    }
}
