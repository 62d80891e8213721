/*
 * Refills the delivery-location adapter whenever the observed list changes, clearing it and
 * inserting an id-0 prompt ahead of the new items. A null update leaves the adapter untouched.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import androidx.lifecycle.Observer
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel

class DeliveryLocationObserver(private val deliveriesAtAdapter: DeliveryLocationAdapter) : Observer<List<DeliveryLocationModel>> {

    override fun onChanged(deliveryLocationModels: List<DeliveryLocationModel>?) {
        if (deliveryLocationModels != null) {
            deliveriesAtAdapter.clear()
            deliveriesAtAdapter.add(DeliveryLocationModel(0, "Please select delivery location."))
            deliveriesAtAdapter.addAll(deliveryLocationModels)
        }
    }
}
