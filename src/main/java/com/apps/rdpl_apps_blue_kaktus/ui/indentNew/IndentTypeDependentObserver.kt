/*
 * Receives the dependent dropdown lists for an indent type and passes both outcomes to the main
 * thread. The type, pos, callback and dialog are public fields, so
 * IndentTypeDependentSuccessRunnable can record the type on the fragment, rebuild the adapter with
 * pos and the callback, and hide the dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class IndentTypeDependentObserver(
    val fragment: NewIndentFragment, val type: String,
    val pos: Int, val callback: NewindentAdapter.Callback,
    val progressDialog: ProgressDialog
) : DisposableSingleObserver<ArrayList<IndentTypeDependent>>() {


    override fun onSuccess(t: ArrayList<IndentTypeDependent>) {
        AndroidSchedulers.mainThread().scheduleDirect(
            IndentTypeDependentSuccessRunnable(
                this,
                t
            )
        )


    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(IndentTypeDependentErrorRunnable(this, e))
    }


}
