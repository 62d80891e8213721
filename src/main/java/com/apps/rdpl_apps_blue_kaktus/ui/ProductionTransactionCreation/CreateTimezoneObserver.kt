/*
 * Receives the timezone list from a single-value request and, on the main thread, either reports
 * that none exist or keeps copies in the fragment's oldTimeZoneData, opens the submit dialog and
 * fills the timezone adapter. Both success branches hide the progress dialog. Errors are passed,
 * with this observer, to CreateTimezoneErrorTask on the main thread.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.WindowManager

import com.apps.rdpl_apps_blue_kaktus.data.model.TimeZoneModel
import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils
import com.apps.rdpl_apps_blue_kaktus.utilities.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

internal class CreateTimezoneObserver(
    internal val fragment: ProductionTransactionCreationFragment,
    internal val progressDialog: ProgressDialog,
    private val submit: AlertDialog,
    private val timezoneAdapter: TimezoneAdapter
) : DisposableSingleObserver<ArrayList<TimeZoneModel>>() {

    override fun onSuccess(timezones: ArrayList<TimeZoneModel>) {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (timezones.isEmpty()) {
                DialogUtils.hideProgressDialog(progressDialog)
                Utils.showToast(fragment.context, "No TimeZones Available")
            } else {
                // The copies keep the objects stored in oldTimeZoneData separate from the ones
                // handed to the adapter. addAll appends, so a second success adds another full
                // set.
                fragment.oldTimeZoneData.addAll(timezones.map { it.copy() })
                DialogUtils.hideProgressDialog(progressDialog)
                submit.show()
                // Allow the dialog to take focus and bring up the soft keyboard
                submit.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                submit.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                timezoneAdapter.addItems(timezones)
            }
        }
    }

    override fun onError(e: Throwable) {
        AndroidSchedulers.mainThread()
            .scheduleDirect(CreateTimezoneErrorTask(this, e))
    }
}
