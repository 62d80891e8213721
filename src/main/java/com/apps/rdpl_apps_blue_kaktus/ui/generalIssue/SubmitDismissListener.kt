package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.app.AlertDialog
import android.view.View

/*
Listener for submit button click
Simply hides the alertDialog
 */
internal class SubmitDismissListener(private val submit: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Hides rather than dismisses, so the same dialog can be shown again.
        submit.hide()
    }
}
