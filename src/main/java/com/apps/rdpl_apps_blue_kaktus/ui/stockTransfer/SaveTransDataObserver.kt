/*
 * Handles the reply to the stock-transfer save call as a single-result Rx observer bound to the
 * fragment. Both the success and the error path move onto the Android main thread before touching
 * views. On success it hides the progress dialog and toasts the server message. When the status is
 * true it also asks whether to repeat: Yes clears the item spinner, and No pops the back stack to
 * the "home" entry. Errors go to SaveTransDataErrorRunnable, which is handed this observer.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.app.AlertDialog

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.ATsaveApiResponseModel
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class SaveTransDataObserver(private val fragment: StockTransferFragment) :
    DisposableSingleObserver<ATsaveApiResponseModel>(), SaveTransDataCallback {
    /**
     * Exposes the wrapped fragment through the SaveTransDataCallback interface.
     */
    override val stockTransferFragment get() = fragment

    override fun onSuccess(response: ATsaveApiResponseModel) {
        // The save result may arrive on a background scheduler, and dialog, toast and view calls
        // must run on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            fragment.viewModel.hideProgressDialog()
            Timber.d(response.toString())
            if (response.status) {
                Utils.showToast(fragment.context, response.userMsg)
                // If the fragment is detached and has no context, no dialog is built and only the
                // toast is attempted.
                fragment.context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setMessage("Do you want to repeat with same job ?").setTitle(
                        "Repeat Transaction"
                    )
                    // Choosing index 0 resets the selected item so another item can be entered for
                    // the same job.
                    builder.setPositiveButton("Yes") { _, _ ->
                        fragment.requireView().findViewById<SearchableSpinner>(R.id.item_spinner)
                            .setSelection(0)
                    }
                    // Going back to the home entry of the back stack
                    builder.setNegativeButton("No") { _, _ ->
                        val manager = fragment.requireActivity().supportFragmentManager
                        // A flags value of 0 pops only the entries above "home" and leaves "home"
                        // itself on the stack; if no entry has that name, nothing is popped.
                        manager.popBackStackImmediate(
                            "home",
                            0
                        )
                    }
                    val dialog = builder.create()
                    dialog.show()
                }
            } else {
                Utils.showToast(fragment.context, response.userMsg)
            }
        })
    }

    override fun onError(e: Throwable) {
        // The error runnable also receives this observer, so it can reach the fragment through
        // stockTransferFragment.
        AndroidSchedulers.mainThread().scheduleDirect(SaveTransDataErrorRunnable(this, e))
    }

}
