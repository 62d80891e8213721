/*
 * Receives the supplier list from an RxJava Single and hands the follow-up UI work to the Android
 * main thread: GetSupplierListSuccessTask runs on success and GetSupplierListErrorTask runs on
 * failure.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.ArrayList

class GetSupplierListObserver(var fragment: NewIndentItemFragment, var progressDialog: ProgressDialog) :
    DisposableSingleObserver<ArrayList<Supplier_model>>()
{
    override fun onSuccess(jsonarray: ArrayList<Supplier_model>) {
        // Stored on the fragment before the main-thread task is queued, so anything that task
        // triggers sees the new list.
        fragment.supplierlist=jsonarray
        AndroidSchedulers.mainThread().scheduleDirect(GetSupplierListSuccessTask(this))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(GetSupplierListErrorTask(this, e))
    }
}
