/*
 * Dialog fragment that only inflates the fragment_raw_material layout as its content view and has
 * no state or listeners of its own. newInstance returns a fresh instance with no arguments
 * attached.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.apps.rdpl_apps_blue_kaktus.R

class RawMaterialDialogFragment : DialogFragment() {
    override fun onCreateView (
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_raw_material, container, false)
        return view
    }

    companion object {
        fun newInstance(): RawMaterialDialogFragment {
            val fragment = RawMaterialDialogFragment()
            val args = Bundle()
            return fragment
        }

    }
}
