/*
 * Receives the result of the PO-creation request: success hands the response to the fragment's
 * promptCreation, failure shows an error message. Both paths run on the main thread and hide the
 * progress dialog first.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.IndentPOcreateResponseModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException

class PoIndentObserver(private val fragment: POindentDetailFragment, private val progressDialog: ProgressDialog) :
        DisposableSingleObserver<IndentPOcreateResponseModel>() {

    override fun onSuccess(serverResponse: IndentPOcreateResponseModel) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // The dialog is hidden before this check, so it is dismissed even when the fragment is
            // detached and promptCreation is skipped.
            if (!fragment.isAdded) return@scheduleDirect
            fragment.promptCreation(serverResponse)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // For HTTP errors the body is parsed as JSON and its MESSAGE shown, e.g.
            // {"MESSAGE":"x"} shows "x"; a null body, non-JSON text or missing field falls back to
            // the exception message.
            val message = if (e is HttpException) {
                try {
                    val errorObject = JsonParser().parse(e.response()?.errorBody()?.string())
                    errorObject.asJsonObject.get("MESSAGE").asString
                } catch (ex: Exception) {
                    e.message ?: "An error occurred"
                }
            } else {
                e.message ?: "An error occurred"
            }
            Utils.showError(fragment.context, message)
        }
    }
}
