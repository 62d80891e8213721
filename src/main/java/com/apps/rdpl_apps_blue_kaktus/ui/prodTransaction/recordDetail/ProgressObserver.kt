/*
 * LiveData observer that shows the given progress dialog when the value turns true and hides it
 * through DialogUtils when false. Showing is skipped if the dialog is null.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.app.ProgressDialog

import androidx.lifecycle.Observer

import com.apps.rdpl_apps_blue_kaktus.utilities.DialogUtils

/**
 * Observer for progress state
 */
internal class ProgressObserver<T>(private val progressDialog: ProgressDialog?) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            progressDialog?.show()
        } else {
            DialogUtils.hideProgressDialog(progressDialog)
        }
    }
}
