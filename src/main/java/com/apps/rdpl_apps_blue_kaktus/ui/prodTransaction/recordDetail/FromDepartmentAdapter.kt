/*
 * Array adapter for department entries that disables row 0, so the placeholder prompt the list
 * observers put first cannot be picked.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.content.Context
import android.widget.ArrayAdapter

import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel

class FromDepartmentAdapter(private val fragment: PTrecordDetailFragment, context: Context, i: Int) : ArrayAdapter<PTdeptListModel>(context, i) {
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
