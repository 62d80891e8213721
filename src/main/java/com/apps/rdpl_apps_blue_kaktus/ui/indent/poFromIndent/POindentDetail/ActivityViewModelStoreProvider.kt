/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels obtained through it are shared at
 * activity scope; the fragment must be attached when invoked.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
