/*
 * Returns the host activity's ViewModelStore when invoked, so view models requested through it are
 * shared across that activity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.stockTransfer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
