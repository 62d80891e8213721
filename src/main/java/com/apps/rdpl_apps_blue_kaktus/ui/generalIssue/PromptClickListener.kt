/*
 * On click, makes the prompt's errordetailed text view visible; nothing here hides it again.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.generalIssue

import android.view.View
import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R

class PromptClickListener(private val prompt: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        prompt.findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
    }
}
