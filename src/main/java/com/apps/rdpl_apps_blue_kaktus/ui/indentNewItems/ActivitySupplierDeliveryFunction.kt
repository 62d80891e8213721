/*
 * Merges three lists into one JSONObject. As an RxJava Function3, it can serve as the combiner
 * that zips an activity source, a supplier source and a delivery-location source into a single
 * result.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentNewItems

import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel

import io.reactivex.functions.Function3

import org.json.JSONObject

object ActivitySupplierDeliveryFunction :
    Function3<List<ActivityModel>, List<SupplierModel>, List<DeliveryLocationModel>, JSONObject> {
    override fun apply(
        activities: List<ActivityModel>,
        suppliers: List<SupplierModel>,
        deliveriesAt: List<DeliveryLocationModel>
    ): JSONObject {
        val `object`: JSONObject
        `object` = JSONObject()

        // Each list goes under its own fixed key, so readers must use these exact key strings.
        `object`.put("ACTIVITIES", activities)
        `object`.put("SUPPLIERS", suppliers)
        `object`.put("DELIVERIES_AT", deliveriesAt)


        return `object`
    }
}
