package com.apps.rdpl_apps_blue_kaktus.ui.indent.poFromIndent

import android.content.Context
import android.widget.ArrayAdapter
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel

/**
 * Spinner adapter for the charge types of OtherChargesDialogFragment, filled from the view model's
 * otherChargesTypeList.
 */
class OtherChargesTypeAdapter(private val mFragment: OtherChargesDialogFragment, context: Context, textViewResourceId: Int) :
    ArrayAdapter<OtherChargesTypeModel>(context, textViewResourceId)
