/*
 * Receives indent details from an RxJava Single and does no UI work itself. Each outcome is
 * wrapped in a Runnable and queued on the Android main thread, carrying the model or the throwable
 * along.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class IndentDetailsObserver(var fragment: NewIndentItemFragment, var progressDialog: ProgressDialog) :
    DisposableSingleObserver<IndentDetailsModel>()
{
    override fun onSuccess(jsonarray: IndentDetailsModel) {
        AndroidSchedulers.mainThread().scheduleDirect(IndentDetailsSuccessTask(this,jsonarray))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(IndentDetailsErrorTask(this,e))
    }
}
