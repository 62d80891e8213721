/*
 * Handles the raw material fetch behind the add-raw-material dialog. On success, on the main
 * thread, it closes the progress dialog, replaces the fragment's newRawMaterialList with the
 * result, hands that list to the dialog's adapter and only then shows the dialog. On failure it
 * closes the progress dialog and shows the error, and this observer leaves the dialog unshown.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.WindowManager
import com.apps.rdpl_apps_blue_kaktus.data.model.RawMaterialModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

/**
 * Puts the fetched raw materials into the fragment's working list and shows them in the dialog.
 */
internal class RawMaterialLoadObserver(
    private val fragment: ProductionTransactionCreationFragment,
    private val progressDialog: ProgressDialog,
    private val alert: AlertDialog,
    private val adapter: PTrawMaterialAdapter
) : DisposableSingleObserver<ArrayList<RawMaterialModel>>() {

    override fun onSuccess(rawMaterials: ArrayList<RawMaterialModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            // Clear then addAll keeps the same list object the fragment holds, so every holder of
            // that reference sees the fresh materials.
            fragment.newRawMaterialList.clear()
            fragment.newRawMaterialList.addAll(rawMaterials)
            adapter.addItems(fragment.newRawMaterialList)
            alert.show()
            // Cleared after show(), once the window exists; without this the dialog's text fields
            // may not take focus or bring up the soft keyboard.
            alert.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            alert.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            DialogUtils.hideProgressDialog(progressDialog)
            Utils.showError(fragment.context, e.message)
        }
    }
}
