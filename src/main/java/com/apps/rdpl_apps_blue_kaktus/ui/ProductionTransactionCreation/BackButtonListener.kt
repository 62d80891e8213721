package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.AlertDialog
import android.view.View

/**
 * Closes the dialog it is given.
 */
internal class BackButtonListener(private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alert.dismiss()
    }
}
