package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import android.content.Context
import android.widget.ArrayAdapter
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel

/**
 * Spinner adapter for delivery locations. DeliveryLocationObserver puts the placeholder at
 * position 0.
 */
class DeliveryLocationAdapter(private val mFragment: NewIndentItemFragment, context: Context, textViewResourceId: Int) : ArrayAdapter<DeliveryLocationModel>(context, textViewResourceId) {

    // The first entry is the placeholder prompt and cannot be picked
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
