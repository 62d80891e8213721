package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.view.View
import android.widget.CheckBox
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel

/**
 * Copies the taxable checkbox of the charges dialog onto the draft charge.
 */
internal class RadioClickListener(private val prompt: View, private val charge: OtherChargesModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        charge.istaxable = prompt.findViewById<CheckBox>(R.id.radioButton22).isChecked
    }
}
