/*
 * Returns the host activity's ViewModelStore on each call, so ViewModels kept there are shared
 * with the activity.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
