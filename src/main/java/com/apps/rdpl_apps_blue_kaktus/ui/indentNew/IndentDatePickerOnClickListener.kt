/*
 * Click listener that opens the indent date picker dialog given to it, each time the view is
 * tapped.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.DatePickerDialog
import android.view.View

class IndentDatePickerOnClickListener(private val indentDatePickerDialog: DatePickerDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        indentDatePickerDialog.show()
    }
}
