/*
 * Receives the single ResponseModel result of an approve request and hands both outcomes to the
 * main thread as runnables. Success goes to ApproveIndentSuccessRunnable and failure to
 * ApproveIndentErrorRunnable, and both read this observer's public fragment, dialog, flag and
 * model fields.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog

import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class ApproveIndentObserver(
    val fragment: NewIndentFragment,
    val progressDialog: ProgressDialog, val isApprove: Boolean,
    val indentModel: IndentModel
) : DisposableSingleObserver<ResponseModel>() {


    override fun onSuccess(t: ResponseModel) {
        AndroidSchedulers.mainThread().scheduleDirect(
            ApproveIndentSuccessRunnable(
                this,
                t
            )
        )
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(ApproveIndentErrorRunnable(this, e))
    }


}
