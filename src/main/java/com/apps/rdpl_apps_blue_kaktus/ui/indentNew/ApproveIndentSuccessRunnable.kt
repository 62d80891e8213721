/*
 * On the main thread after an approve request succeeds, hides the progress dialog, shows the
 * response message as a toast, updates approveStatus on the observer's IndentModel, and calls the
 * activity's onBackPressed when an activity is attached.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

class ApproveIndentSuccessRunnable(
    private val observer: ApproveIndentObserver,
    private val t: ResponseModel
) : Runnable {


    override fun run() {
        DialogUtils.hideProgressDialog(observer.progressDialog)
        Utils.showToast(observer.fragment.activity, t.message)
        // isApprove true writes "A" and false writes "N", on the same IndentModel instance that
        // was passed to the observer.
        if (observer.isApprove) {
            observer.indentModel.approveStatus = "A"
        } else {
            observer.indentModel.approveStatus = "N"
        }
        observer.fragment.activity?.onBackPressed()
    }


}
