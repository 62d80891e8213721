/*
 * Array adapter for lot cut plan entries that disables row 0, so the placeholder put first by
 * LotCutListObserver cannot be picked.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import android.content.Context
import android.widget.ArrayAdapter

import com.apps.rdpl_apps_blue_kaktus.data.model.PTlotCutListModel

class LotCutAdapter(private val fragment: PTrecordDetailFragment, context: Context, i: Int) : ArrayAdapter<PTlotCutListModel>(context, i) {
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
