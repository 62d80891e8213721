package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.app.AlertDialog
import android.view.View

/**
 * Uses hide() rather than dismiss(), so the dialog instance is kept and can be shown again.
 */
class DismissClickListener(private val submit: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        submit.hide()
    }
}
