/*
 * Click listener that makes the errordetailed text view inside the given prompt view visible;
 * further clicks leave it visible.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.materialIssue

import android.view.View
import android.widget.TextView
import com.apps.rdpl_apps_blue_kaktus.R

class PromptCreationClickListener(private val prompt: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        prompt
            .findViewById<TextView>(R.id.errordetailed).visibility = View.VISIBLE
    }
}
