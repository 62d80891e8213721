/*
 * Asks for confirmation when Next is clicked and runs fragment.verifydata only after Yes. Cancel
 * just closes the dialog.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.app.AlertDialog
import android.util.Log
import android.view.View

internal class NextButtonClickListener(private val fragment: ProductionTransactionCreationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.d("flow", "Next Button Clicked")
        var dialog: AlertDialog? = null
        // Without a context no dialog is built, so the click shows nothing.
        fragment.context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage("Are you sure you want proceed").setTitle("Confirmation")
            builder.setPositiveButton("Yes") { _, _ -> fragment.verifydata() }
            builder.setNegativeButton("Cancel", CancelButtonListener)
            dialog = builder.create()
        }
        dialog?.show()
    }
}
