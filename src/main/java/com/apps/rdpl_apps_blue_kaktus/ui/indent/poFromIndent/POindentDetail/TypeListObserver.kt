/*
 * Replaces the type adapter's contents with each emitted list; clearing first stops entries from
 * an earlier emission from piling up.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import androidx.lifecycle.Observer
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.OtherChargesTypeAdapter

class TypeListObserver(private val typeAdapter: OtherChargesTypeAdapter):
        Observer<ArrayList<OtherChargesTypeModel>> {
    override fun onChanged(list: ArrayList<OtherChargesTypeModel>?) {
        typeAdapter.clear()
        typeAdapter.addAll(list)
    }
}
