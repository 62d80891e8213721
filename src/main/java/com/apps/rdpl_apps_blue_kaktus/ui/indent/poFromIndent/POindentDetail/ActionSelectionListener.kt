/*
 * Writes an operation code into the shared OtherChargesModel when the user picks from the action
 * spinner that ActionListObserver fills.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent.POindentDetail

import android.view.View
import android.widget.AdapterView
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesModel
import kotlin.jvm.internal.Ref

class ActionSelectionListener(private val modelRef: Ref.ObjectRef<OtherChargesModel>):AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is the placeholder and is skipped; position 1 sets "A", 2 sets "S", and any
        // higher position leaves operation unchanged.
        if(position > 0){
            if(position == 1){
                modelRef.element.operation = "A"
            }
            if(position == 2){
                modelRef.element.operation = "S"
            }
        }
    }
}
