/*
 * Returns the host activity's default ViewModel factory when invoked, letting a fragment create
 * activity-scoped view models.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
