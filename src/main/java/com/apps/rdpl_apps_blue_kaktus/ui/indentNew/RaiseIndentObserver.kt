/*
 * Handles the server reply to raising or updating an indent, on the main thread. On status "true"
 * it shows the message; for a new indent whose user holds the stored approval right, it fills in
 * the returned indent number and offers to approve it at once, otherwise it goes back. Any other
 * status, or a failed call, shows the error.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.ProgressDialog
import android.util.Log

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.SharedPreference
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.android.material.textfield.TextInputEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

class RaiseIndentObserver(private val fragment: NewIndentFragment, private val progressDialog: ProgressDialog, private val details: IndentModel) : DisposableSingleObserver<ResponseModel>() {
    override fun onSuccess(t: ResponseModel) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // status is compared as the string "true", so any other value, null included, goes to
            // the error branch.
            if (t.status == "true") {
                Utils.showToast(fragment.activity, t.message.toString())
                // An indentId of 0 means a new indent was raised; an edit to an existing one goes
                // straight back.
                if (details.indentId == 0) {
                    val featureRight = SharedPreference.getBooleanPreference(fragment.activity, "FEATURE_INDENT_APPROVAL_right")

                    if (featureRight) {
                        fragment.view!!.findViewById<TextInputEditText>(R.id.etIndentNo).setText("" + t.indent_no)
                        DialogUtils.showCustomAlertDialog(fragment.activity, " New Indent raised succefully. \n Do you want to approve the indent ?", "Yes", "No",
                            Runnable {
                                t.indent_id
                                // The id returned by the server is passed, because details still
                                // holds 0 as its indentId here.
                                fragment.callApiApproveIndent(false, details, t.indent_id)
                            }, Runnable {
                                // Choosing No leaves the screen without approving.
                                fragment.activity!!.onBackPressed()
                            })
                    } else
                        fragment.activity?.onBackPressed()
                } else
                    fragment.activity?.onBackPressed()
            } else {
                Log.d("hherror", "3")
                Utils.showError(fragment.activity, t.message.toString())
            }
        }

    }

    override fun onError(e: Throwable) {

        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)

            Log.d("hherror", "4")

            Utils.showError(fragment.context, e.message)
        }

    }
}
