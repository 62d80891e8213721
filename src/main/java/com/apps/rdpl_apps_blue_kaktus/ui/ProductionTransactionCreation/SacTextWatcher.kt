package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import android.text.Editable
import android.text.TextWatcher
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel

/**
 * Copies the typed SAC code onto the draft charge; an empty field sets it back to 0.
 */
internal class SacTextWatcher(private val charge: OtherChargesModel) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        charge.sac = if (s.isEmpty()) 0 else s.toString().toInt()
    }
}
