/*
 * Copies the from-department spinner's current item into the fragment's selectedFromDept on each
 * selection event. An empty selection changes nothing.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.view.View
import android.widget.AdapterView

import com.apps.rdpl_apps_blue_kaktus.R
import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class FromDepartmentSelectionListener(private val fragment: PTrecordDetailFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        // The item is read from the spinner view and cast, so the spinner must hold
        // PTdeptListModel entries and the fragment's view must exist.
        fragment.selectedFromDept = fragment.view!!.findViewById<SearchableSpinner>(R.id.fromDepartmentSpinner).selectedItem as PTdeptListModel
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

}
