package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.AlertDialog
import android.view.View

/**
 * Dismisses the dialog, so its window is released.
 */
class DismissClickListener(private val submit: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        submit.dismiss()
    }
}
