package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import androidx.lifecycle.Observer

/**
 * Refills the operation spinner behind a prompt row, so "Add" and "Subtract" sit at positions 1
 * and 2.
 */
internal class OtherActionsObserver(private val adapter: OtherActionAdapter) : Observer<ArrayList<String>> {
    override fun onChanged(actions: ArrayList<String>?) {
        if (actions == null) return
        adapter.clear()
        adapter.add(" Select Action")
        adapter.addAll(actions)
    }
}
