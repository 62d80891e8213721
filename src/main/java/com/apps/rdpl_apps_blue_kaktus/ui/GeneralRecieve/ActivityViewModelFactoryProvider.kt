/*
 * Returns the host activity's default ViewModel factory on each call, so it can back
 * activity-scoped ViewModels.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws if the fragment is not attached when this is invoked.
     */
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
