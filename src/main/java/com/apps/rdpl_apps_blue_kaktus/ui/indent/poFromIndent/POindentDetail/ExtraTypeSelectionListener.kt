/*
 * Copies the type and accid of the chosen other-charges type into the shared OtherChargesModel
 * whenever the extra-type spinner selection changes.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import kotlin.jvm.internal.Ref

class ExtraTypeSelectionListener(private val prompt: View,
private val modelRef: Ref.ObjectRef<OtherChargesModel>):AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is skipped, so selecting the first entry leaves the model unchanged.
        if(position > 0){
            // The item is read from the sExtraType2 spinner inside prompt, not from parent; the
            // cast needs that adapter to hold OtherChargesTypeModel items, which TypeListObserver
            // supplies.
            prompt.findViewById<SearchableSpinner>(R.id.sExtraType2).selectedItem.let {
                val type = it as OtherChargesTypeModel
                modelRef.element.type = type.type
                modelRef.element.accid = type.accid
            }
        }
    }
}
