/*
 * Refills the action adapter whenever the observed list changes, putting a " Select Action"
 * placeholder at position 0.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import androidx.lifecycle.Observer
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.OtherChargesActionsAdapter

class ActionListObserver(private val actionsAdapter: OtherChargesActionsAdapter): Observer<List<String>> {
    override fun onChanged(list: List<String>?) {
        // A null emission is ignored, so the adapter keeps its previous entries.
        list?.let {
            actionsAdapter.clear()
            actionsAdapter.add(" Select Action")
            actionsAdapter.addAll(it)
        }
    }
}
