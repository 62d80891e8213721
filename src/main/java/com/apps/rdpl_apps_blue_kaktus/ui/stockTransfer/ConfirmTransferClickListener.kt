/*
 * Handles a click on the transfer confirm control by showing a Yes/Cancel alert; Yes hands off to
 * ConfirmTransferPositiveListener, which reads the location and saves the transfer.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import android.app.AlertDialog
import android.view.View

class ConfirmTransferClickListener(val stockTransferFragment: StockTransferFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The context is null when the fragment is detached; then no builder is made and no dialog
        // is shown.
        val builder: AlertDialog.Builder? = stockTransferFragment.context?.let {
            AlertDialog.Builder(it)
        }
        if (builder != null) {
            builder.setMessage("Are you sure you want proceed")
                .setTitle("Confirmation")
            builder.setPositiveButton("Yes", ConfirmTransferPositiveListener(builder, this))
            builder.setNegativeButton("Cancel", CancelClickListener)
        }


        val dialog: AlertDialog? = builder?.create()
        dialog?.show()

    }
}
