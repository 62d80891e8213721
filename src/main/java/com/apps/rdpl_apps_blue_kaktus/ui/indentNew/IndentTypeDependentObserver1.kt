/*
 * Passes the fetched list of indent-type dependents, or the failure, to runnables scheduled on the
 * Android main thread; fragment, pos, callback and progressDialog are public so those runnables
 * can read them.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class IndentTypeDependentObserver1(val fragment: NewIndentFragment, val pos: Int, val callback: NewindentAdapter.Callback, val progressDialog: ProgressDialog) : DisposableSingleObserver<ArrayList<IndentTypeDependent>>() {

    override fun onSuccess(t: ArrayList<IndentTypeDependent>) {
        AndroidSchedulers.mainThread().scheduleDirect(IndentTypeDependentRetrySuccessRunnable(this, t))
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(IndentTypeDependentRetryErrorRunnable(this, e))
    }

}
