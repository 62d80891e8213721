package com.apps.rdpl_apps_blue_kaktus.ui.indentNew

import android.app.DatePickerDialog
import android.view.View

/**
 * Click listener that shows the request date picker dialog given to it whenever the view is
 * tapped.
 */
class RequestDatePickerOnClickListener(private val requestDatePickerDialog: DatePickerDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        requestDatePickerDialog.show()
    }
}
