package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.text.Editable
import android.text.TextWatcher
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel

/**
 * Copies the typed SAC code onto the charge; an empty field sets it back to 0.
 */
class OtherChargesSacCodeWatcher(private val otherChargesModel: OtherChargesModel) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.length != 0) {
            otherChargesModel.sac = Integer.valueOf(s.toString())
        } else {
            otherChargesModel.sac = 0
        }
    }
}
