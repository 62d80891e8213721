/*
 * Shows the date picker dialog it was built with on every click.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.app.DatePickerDialog
import android.view.View

class IndentDatePickerClickListener(private val indentDatePickerDialog: DatePickerDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        indentDatePickerDialog.show()
    }
}
