/*
 * Hides the given dialog on click; the dialog must be non-null by then.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.app.AlertDialog
import android.view.View

class PromptDismissListener(
    private val submit: AlertDialog?
) : View.OnClickListener {
    override fun onClick(v: View) {
        submit!!.hide()
    }

}
