/*
 * Supplies the hosting activity's default ViewModel factory; requireActivity throws
 * IllegalStateException if invoked while the fragment is detached.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
