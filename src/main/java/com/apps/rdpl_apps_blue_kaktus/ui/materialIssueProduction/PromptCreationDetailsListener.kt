/*
 * Reveals the detailed error text in the given prompt view on click; the prompt must be non-null
 * by then.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssueProduction

import android.view.View
import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R

class PromptCreationDetailsListener(
    private val prompt: View?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val view = prompt!!.findViewById<TextView>(R.id.errordetailed)
        view.visibility = View.VISIBLE
    }
}
