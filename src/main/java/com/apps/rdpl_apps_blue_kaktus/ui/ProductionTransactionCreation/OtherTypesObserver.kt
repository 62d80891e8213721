package com.apps.rdpl_apps_blue_kaktus.ui.ProductionTransactionCreation

import androidx.lifecycle.Observer
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel

/**
 * Refills the type spinner behind a prompt row, so spinner position n holds types[n - 1].
 */
internal class OtherTypesObserver(private val adapter: OtherChargeTypeAdapter) : Observer<List<OtherChargesTypeModel>> {
    override fun onChanged(types: List<OtherChargesTypeModel>?) {
        if (types == null) return
        adapter.clear()
        adapter.add(OtherChargesTypeModel("Select Type", 0))
        adapter.addAll(types)
    }
}
