package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.view.View
import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R

/**
 * Reveals the detailed error text of the save prompt.
 */
internal class ErrorClickListener(private val prompt: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        prompt.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
    }
}
