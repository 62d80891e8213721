package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel

/**
 * Position 1 ("Add") sets the operation to "A" and position 2 ("Subtract") to "S"; the prompt at
 * position 0 leaves it unchanged.
 */
internal class OperationSelectionListener(private val charge: OtherChargesModel) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == 1) charge.operation = "A"
        if (position == 2) charge.operation = "S"
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
