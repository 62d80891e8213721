/*
 * Zips the PO and price verification responses into one JSONObject holding PO_VERIFY_STATUS and
 * PRICE_VERIFY_STATUS, the keys PoApproveObserver reads.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel
import io.reactivex.functions.BiFunction
import org.json.JSONObject

object PoVerifyStatusCombiner : BiFunction<ArrayList<ResponseModel>, ArrayList<ResponseModel>, JSONObject> {
    override fun apply(poVerify: ArrayList<ResponseModel>, priceVerify: ArrayList<ResponseModel>): JSONObject {
        val json = JSONObject()
        // Only the first element of each list is used; an empty list throws
        // IndexOutOfBoundsException.
        json.put("PO_VERIFY_STATUS", poVerify[0].status)
        json.put("PRICE_VERIFY_STATUS", priceVerify[0].status)
        return json
    }
}
