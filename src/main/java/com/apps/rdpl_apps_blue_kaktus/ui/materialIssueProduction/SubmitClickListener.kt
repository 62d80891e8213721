/*
 * Handles the submit button by building a Yes/Cancel confirmation dialog; Yes goes to
 * SubmitPositiveClickListener, which reaches the fragment back through this listener, and Cancel
 * only dismisses.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.AlertDialog
import android.view.View

import timber.log.Timber

class SubmitClickListener(val fragment : MaterialIssueNextFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        Timber.d("Submit Button Called")
        // A detached fragment has a null context, so no dialog is built and the click does
        // nothing.
        val alertDialog: AlertDialog? = fragment.context?.let{ context ->
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure you want proceed")
                    .setTitle("Confirmation")
            builder.setPositiveButton("Yes", SubmitPositiveClickListener(builder, this))
            builder.setNegativeButton("Cancel", CancelClickListener)
            // Create the AlertDialog
            builder.create()
        }
        alertDialog?.show()
    }
}
