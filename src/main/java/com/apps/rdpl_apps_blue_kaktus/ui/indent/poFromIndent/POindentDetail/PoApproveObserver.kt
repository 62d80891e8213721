/*
 * Handles the combined verification result of a PO approval on the main thread: it hides the
 * progress dialog, shows the outcome, then returns to the "indents" back-stack entry. It reads the
 * JSON built by PoVerifyStatusCombiner.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.app.ProgressDialog
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import org.json.JSONObject

class PoApproveObserver(private val fragment: POindentDetailFragment, private val progressDialog: ProgressDialog) :
        DisposableSingleObserver<JSONObject>() {

    override fun onSuccess(response: JSONObject) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // get throws JSONException if a key is absent, and each cast needs the status to be a
            // String.
            val poVerifyStatus = response.get("PO_VERIFY_STATUS") as String
            val priceVerifyStatus = response.get("PRICE_VERIFY_STATUS") as String
            // Both statuses must equal "1"; for example "1" and "0" gives "Unable to Approve PO".
            if (poVerifyStatus == "1" && priceVerifyStatus == "1") {
                Utils.showToast(fragment.context, "PO Approved")
            } else {
                Utils.showToast(fragment.context, "Unable to Approve PO")
            }
            // Flag 0 pops the entries above "indents" and keeps that entry; this happens on
            // success and on error alike.
            fragment.requireActivity().supportFragmentManager.popBackStackImmediate("indents", 0)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            AndroidSchedulers.mainThread().scheduleDirect {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showError(fragment.context, e.message)
                fragment.requireActivity().supportFragmentManager.popBackStackImmediate("indents", 0)
            }
        }
    }
}
