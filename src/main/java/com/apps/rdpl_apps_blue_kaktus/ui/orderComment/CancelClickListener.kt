package com.apps.rdpl_apps_blue_kaktus.ui.orderComment

import android.app.AlertDialog
import android.view.View

/**
 * Cancel button of the recipients dialog: closes the dialog without sending.
 */
class CancelClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
